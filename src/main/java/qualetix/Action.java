/*
 * Keeps one of three modes as boolean flags, at most one of them true. setAction switches to the
 * mode given by an int code, and getAction reports the active mode by name.
 */
package qualetix;

public class Action {

    /**
     * The switch in setAction tests the literals 0, 1 and 2, so these codes must keep these values
     * to select the matching mode.
     */
    public static int TAG_NAME = 0;
    public static int END_NAME = 1;
    public static int GET_CONTENT = 2;

    private boolean gettingTagName = false;
    private boolean finnishingTagName = false;
    private boolean gettingContent = false;

    /**
     * Any value other than 0, 1 or 2 matches no case and leaves the current flags unchanged.
     */
    public void setAction(int action) {
        switch (action) {
            case 0:
                gettingTagName = true;
                finnishingTagName = false;
                gettingContent = false;
                break;
            case 1:
                gettingTagName = false;
                finnishingTagName = true;
                gettingContent = false;
                break;
            case 2:
                gettingTagName = false;
                finnishingTagName = false;
                gettingContent = true;
                break;
        }
    }

    public String getAction() {
        if (gettingTagName) {
            return "TAG_NAME";
        }
        if (finnishingTagName) {
            return "END_NAME";
        }
        if (gettingContent) {
            return "GET_CONTENT";
        }
        // Reached only before the first valid setAction, since each case sets exactly one flag
        // true.
        return "ERRO";
    }
}
