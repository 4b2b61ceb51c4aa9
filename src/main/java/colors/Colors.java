/*
 * Holds shared java.awt.Color constants as static finals, so UI code reuses one instance per name.
 * Each is an opaque RGB color with components from 0 to 255. They fall into a pastel set, a blue
 * series with black, green and red, and a second blue group with gray and orange. Some different
 * names carry identical values, so a change to one of them leaves the others as they are.
 */
package colors;

import java.awt.Color;

public class Colors {

    public static final Color BLUE_PASTEL = new Color(150, 152, 200);
    public static final Color CYAN_PASTEL = new Color(107, 194, 216);
    public static final Color GREEN_PASTEL = new Color(127, 210, 168);
    public static final Color ORANGE_PASTEL = new Color(251, 201, 142);
    public static final Color PINK_PASTEL = new Color(246, 137, 173);
    public static final Color WINE_PASTEL = new Color(196, 70, 70);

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
     * A leading zero makes 05 an octal literal in Java; it still equals 5, but a value written as
     * 08 would not compile.
     */
    public static final Color GREEN = new Color(05, 180, 05);
    public static final Color DEEP_GREEN = new Color(05, 128, 05);
    public static final Color RED = new Color(180, 05, 05);
    public static final Color DEEP_RED = new Color(128, 05, 05);

    /**
     * BLUE1 and BLUE2 here are new values, separate from BLUE1OLD and BLUE2OLD above.
     */
    public static final Color BLUE1 = new Color(0, 80, 135);
    public static final Color BLUE2 = new Color(0, 64, 113);
    public static final Color BLUE3 = new Color(128, 05, 05);
    public static final Color BLUE4 = new Color(128, 05, 05);
    public static final Color APOIO_BLUE = new Color(128, 05, 05);
    
    public static final Color GRAY = new Color(80, 102, 111);
    public static final Color ORANGE = new Color(80, 102, 111);

}
