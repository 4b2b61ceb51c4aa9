/*
 * Holds the same color constants, with the same names and RGB values, as the second and third
 * groups of Colors. Because both classes declare their own static finals, editing a value in one
 * class does not change the other.
 */
package colors;

import java.awt.Color;

public class ColorsOLD {
    
    /**
     * BLUE0, BLUE5, BLUE6 and BLUE7 run from lightest (240, 250, 255) to darkest (19, 70, 92).
     */
    public static final Color BLUE0 = new Color(240, 250, 255);
    public static final Color BLUE1OLD = new Color(232, 240, 255);
    public static final Color BLUE2OLD = new Color(195, 213, 247);
    public static final Color BLUE3OLD = new Color(160, 203, 222);
    public static final Color BLUE4OLD = new Color(5, 128, 180);
    public static final Color BLUE5 = new Color(18, 113, 153);
    public static final Color BLUE6 = new Color(22, 101, 135);
    public static final Color BLUE7 = new Color(19, 70, 92);
    public static final Color BLACK = new Color(56, 56, 64);
    /**
     * The octal literal 05 equals 5; digits 8 and 9 after a leading zero would not compile.
     */
    public static final Color GREEN = new Color(05, 180, 05);
    public static final Color DEEP_GREEN = new Color(05, 128, 05);
    public static final Color RED = new Color(180, 05, 05);
    public static final Color DEEP_RED = new Color(128, 05, 05);

    public static final Color BLUE1 = new Color(0, 80, 135);
    public static final Color BLUE2 = new Color(0, 64, 113);
    public static final Color BLUE3 = new Color(128, 05, 05);
    public static final Color BLUE4 = new Color(128, 05, 05);
    public static final Color APOIO_BLUE = new Color(128, 05, 05);
    
    public static final Color GRAY = new Color(80, 102, 111);
    public static final Color ORANGE = new Color(80, 102, 111);
    
}
