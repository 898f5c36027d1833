package app.functions;

public interface Transform<A, B, R> {
    R apply(A a, B b);
}
