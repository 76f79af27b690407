package co.garrivik.oper.adboost.model;

/**
 * Stand-in for the maker's house-ad module: the house-ad/task choice. detectionSelfTask answers
 * {@link #selfTask} (default 3: house ad only; 1: ask showSelfTask; 2: task first), showSelfTask answers
 * {@link #showSelf} (default 1: house ad first, else task first). Tests set the two fields.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    public int selfTask = 3;
    public int showSelf = 1;

    public static AdConfig getInstance() {
        return instance;
    }

    public int detectionSelfTask(String type, String page) {
        return selfTask;
    }

    public int showSelfTask(String type, String page) {
        return showSelf;
    }
}
