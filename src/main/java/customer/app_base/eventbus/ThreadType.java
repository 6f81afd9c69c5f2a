package customer.app_base.eventbus;

/**
 * The thread an @Event method is called on.
 */
public enum ThreadType {
    MAIN
}
