package app.dialog2;

/**
 * Content provider of the rows that have no ItemType: no key and no content.
 */
public final class SectionProviders implements ContentProvider {
    public static final ContentProvider DEFAULT = new SectionProviders();

    @Override
    public Object provideContent() {
        return null;
    }

    @Override
    public String getKey() {
        return "";
    }
}
