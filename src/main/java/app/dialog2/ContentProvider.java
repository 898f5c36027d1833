package app.dialog2;

/**
 * Source of an item's content. SectionItemBase keeps one as provider.
 */
public interface ContentProvider {
  public Object provideContent();
  public String getKey();
}
