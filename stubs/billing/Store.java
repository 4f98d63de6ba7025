// Stand-in for the app store's in-app billing, which the coin store (CustomActivity) asks to buy a coin
// pack. Every purchase is unpaid unless a test's own call to setPaid(true) says otherwise; nothing in
// the app or its configuration calls it.
package billing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Store
{
	/** Items paid for, in order. */
	public static final List<String> bought = new CopyOnWriteArrayList<String>();

	private static volatile boolean paid;

	private Store()
	{
	}

	/** For tests only: whether the purchases that follow are paid. */
	public static void setPaid(boolean isPaid)
	{
		paid = isPaid;
	}

	/** Asks to buy an item; true when it was paid for. */
	public static boolean buy(String item)
	{
		if (paid)
			bought.add(item);
		return paid;
	}
}
