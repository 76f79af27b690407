package co.garrivik.oper.adboost;

/**
 * Stand-in for the maker's house-ad module: banner sizes in dp (width -1 fills the parent's width).
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
