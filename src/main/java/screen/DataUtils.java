package screen;

/** The screen size, measured once. */
public final class DataUtils {
    public static int screenWidth;
    public static int screenHeight;
}
