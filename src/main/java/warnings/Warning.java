package warnings;

/**
 * Has no fields or methods.
 */
public class Warning {

}//end Warning
