package customer.app_base.eventbus;

/**
 * Base class of all event
 */

public abstract class BaseEvent<T>{

}
