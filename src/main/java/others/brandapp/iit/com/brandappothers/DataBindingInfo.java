/*
 * Declares an empty class with no fields, constructors or methods.
 */
package others.brandapp.iit.com.brandappothers;

public class DataBindingInfo {
}
