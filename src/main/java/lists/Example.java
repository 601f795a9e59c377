package lists;

/**
 * Adds each argument to one list, printing what add returned, then prints contains and then
 * remove for each.
 */
public final class Example
{
	public static void main(final String[] args)
	{
		final CoarseLists.CoarseList list = new CoarseLists.CoarseList(null);
		// A non-integer argument throws NumberFormatException; a repeated one prints false on its
		// second add and second remove.
		for (final String arg : args)
			System.out.println("add " + arg + ": " + list.add(Integer.valueOf(arg)));
		for (final String arg : args)
			System.out.println("contains " + arg + ": " + list.contains(Integer.valueOf(arg)));
		for (final String arg : args)
			System.out.println("remove " + arg + ": " + list.remove(Integer.valueOf(arg)));
	}
}
