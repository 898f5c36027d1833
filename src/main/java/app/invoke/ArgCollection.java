package app.invoke;

import app.dexkit.query.MemberQuery;

// The classes a query found.
public final class ArgCollection extends ArgList<CallTarget> {
    // The methods of these classes that the query matches.
    public ArgList<MemberRef> query(MemberQuery query) {
        if (isEmpty()) return new ArgList<>();
        query.descriptor = this;
        return get(0).bridge.findMethod(query);
    }
}
