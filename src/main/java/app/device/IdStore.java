/*
 * Keeps device identifiers in one lazily created shared instance, passing each to putInfo under
 * its own key name; only oaid is also held in a field.
 */
package app.device;

public final class IdStore extends InfoBase {
	public static volatile IdStore instance;

	public volatile String oaid = "";

	public static IdStore getInstance()
	{
		// Double-checked locking, which relies on instance being volatile.
		if (instance == null)
			synchronized (IdStore.class)
			{
				if (instance == null)
					instance = new IdStore();
			}
		return instance;
	}



	public final void setVaid(String id)
	{
		putInfo(id, "vaid");
	}

	public final void setOaid(String id)
	{
		oaid = id;
		putInfo(id, "oaid");
	}

	public final void setAaid(String id)
	{
		putInfo(id, "aaid");
	}
}
