package unnamed;

/**
 * One conversation of the list that ItemsCallback receives.
 */
public class ConversationItem {
}
