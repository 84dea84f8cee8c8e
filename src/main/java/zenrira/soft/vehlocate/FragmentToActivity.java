/*
 * Declares one callback, taking a string, for changing an action-bar title.
 */
package zenrira.soft.vehlocate;

public interface FragmentToActivity {

    void changeActionBarTitle(String fragment);

}
