/*
 * Holds string constants whose values serve as keys; the private constructor blocks instantiation,
 * so the class only groups these fields.
 */
package obvatia.x.util;

public class ConversationConstants {
    
    public static final String CURRENT_OBJECT                          = "currentObject";
    public static final String PREVIEW_OBJECT                          = "previewObject";
    public static final String PARENT_TABLE_FILTERED_LIST              = "parentTableFilteredList";
    public static final String INDEX_OF_CURRENT_OBJECT                 = "indexOfCurrentObject";
    public static final String SHOW_MESSAGE_DELIVERY_REPRINT           = "showMessageDeliveryReprint";
    public static final String OPERATION                               = "operation";
    /**
     * The value "tabsCounts" does not match the constant name, so a search for the key text will
     * not find COUNTS.
     */
    public static final String COUNTS                                  = "tabsCounts";
    public static final String START_MY_DAY_REVIEWED                   = "startMyDayReviewed";
    public static final String ORDERS_AUTOMATICALLY_REVIEWED           = "ordersAutomaticallyReviewed";
    public static final String COLUMNS_ORDER                           = "columnsOrder";

    private ConversationConstants(){
    }

}
