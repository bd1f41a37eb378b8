package app.settings;

import java.util.ArrayList;

/**
 * A List of values
 */
public class ValueList extends ArrayList {
} // end class
