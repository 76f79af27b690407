package co.garrivik.oper.task;

/**
 * Stand-in for the maker's task module: events of a task view.
 */
public interface TaskViewListener {
    void onClose();

    void onShow();
}
