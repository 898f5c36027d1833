package app.activity;

// A feature: the entry calls accept(packageName) once, when the app has started.
public abstract class AbstractStringCallback {
    public abstract void accept(String packageName);
}
