package app.util;

/** Base of the module's function objects. */
public abstract class BaseAction {

    public BaseAction() {
    }

    public BaseAction(int arity) {
    }
}
