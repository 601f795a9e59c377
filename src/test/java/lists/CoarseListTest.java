/*
 * Tests a sorted, duplicate-free list through add, contains and remove, then reads the values
 * straight from its linked entries. The threaded test checks that disjoint concurrent updates
 * neither fail nor disturb one another.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public final class CoarseListTest
{
	private final CoarseLists.CoarseList list = new CoarseLists.CoarseList(null);

	/** The values between the sentinels, in list order. */
	private List<Integer> values()
	{
		final List<Integer> values = new ArrayList<>();
		// Starts past the head entry and stops at the entry whose next is null, so neither end
		// entry is read.
		for (CoarseLists.CoarseList.Entry e = list.head.next; e.next != null; e = e.next)
			values.add(e.object);
		return values;
	}

	@Test
	public void addKeepsOrderAndRefusesRepeats()
	{
		assertTrue(list.add(5));
		assertTrue(list.add(3));
		assertTrue(list.add(9));
		assertTrue(list.add(7));
		assertFalse(list.add(7));
		assertEquals(List.of(3, 5, 7, 9), values());
		assertTrue(list.contains(7));
		assertFalse(list.contains(4));
		assertFalse(list.contains(10));
	}

	@Test
	public void removeUnlinksOnlyThatValue()
	{
		list.add(3);
		list.add(5);
		list.add(7);
		assertTrue(list.remove(5));
		assertFalse(list.remove(5));
		assertFalse(list.contains(5));
		assertEquals(List.of(3, 7), values());
		assertFalse(list.remove(Integer.MAX_VALUE));
		assertTrue(list.add(9));
	}

	@Test
	public void threadsAddAndRemoveDisjointValues() throws InterruptedException
	{
		final int threads = 4;
		final AtomicInteger faults = new AtomicInteger();
		final List<Thread> started = new ArrayList<>();
		for (int t = 0; t < threads; t++)
		{
			final int first = t;
			final Thread thread = new Thread(() ->
			{
				// Each thread owns the values congruent to its index mod 4, e.g. thread 1 owns 1,
				// 5, ..., 61, so a refused add or remove of its own value shows interference.
				for (int round = 0; round < 2000; round++)
					for (int v = first; v < 64; v += threads)
						if (!list.add(v) || !list.remove(v))
							faults.incrementAndGet();
				// A stride of 8 re-adds every other owned value: thread 1 keeps 1, 9, 17, and so
				// on.
				for (int v = first; v < 64; v += 2 * threads)
					list.add(v);
			});
			thread.start();
			started.add(thread);
		}
		final List<Integer> expected = new ArrayList<>();
		// A value stays exactly when v mod 8 is below 4: 9 gives 1 and stays, 5 gives 5 and is
		// gone.
		for (int v = 0; v < 64; v++)
			if (v % (2 * threads) < threads)
				expected.add(v);
		// Joining every thread first makes all their updates visible before the list is read.
		for (final Thread thread : started)
			thread.join();
		assertEquals(0, faults.get());
		assertEquals(expected, values());
	}
}
