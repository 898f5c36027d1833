package app.invoke;

import java.util.ArrayList;

// What a query found, in order.
public class ArgList<T> extends ArrayList<T> {
    public T getFirst() {
        return isEmpty() ? null : get(0);
    }
}
