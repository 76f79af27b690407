package co.garrivik.oper.ads;

/**
 * Stand-in for the maker's house-ad module entry: gotoAction runs the module's action for a type; the stand-in
 * records it in {@link #lastAction} (test hook).
 */
public class AdBoostModule {
    private static final AdBoostModule instance = new AdBoostModule();
    public String lastAction;

    public static AdBoostModule getInstance() {
        return instance;
    }

    public void gotoAction(String type) {
        lastAction = type;
    }
}
