/*
 * Exercises ThreadPoolManager, SingleThread and Call together. Each test builds Call objects whose
 * execute and callback hooks record into shared state, then hands them to the manager or to an
 * executor and waits on a CountDownLatch that callback counts down. The tests treat a false from
 * process as a refusal and retry it after Thread.yield. The shared events list records, per
 * argument, the order of execute and callback, so a test can check that each callback follows its
 * own execute.
 */
package com.framework.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolTest {
	/**
	 * Synchronized because pool threads append to it concurrently. JUnit 4 builds a new instance
	 * for each test method, so each test starts with an empty list.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Builds a Call tagged with arg that logs "execute arg" and then "callback arg", and counts
	 * down done in callback so a waiter knows both hooks ran. done may be null when neither hook
	 * is ever invoked, as in the last test.
	 */
	private Call call(Object arg, final CountDownLatch done) {
		return new Call(arg) {
			@Override
			protected void execute() {
				events.add("execute " + obj);
			}

			@Override
			protected void callback() {
				events.add("callback " + obj);
				done.countDown();
			}
		};
	}

	@Test
	public void poolThreadsRunMoreCallsThanThreads() throws Exception {
		ThreadPoolManager manager = new ThreadPoolManager(2);
		for (int i = 0; i < 5; i++) {
			CountDownLatch done = new CountDownLatch(1);
			assertTrue(manager.process(call(i, done)));
			// Each call is awaited before the next is handed on, which keeps events grouped by
			// call, so the checks below can expect each callback right after its execute.
			assertTrue("call " + i + " did not run", done.await(5, TimeUnit.SECONDS));
		}
		for (int i = 0; i < 5; i++) {
			assertTrue(events.indexOf("execute " + i) >= 0);
			assertEquals(events.indexOf("execute " + i) + 1, events.indexOf("callback " + i));
		}
	}

	@Test
	public void eachCallIsCalledBackOnceByTheThreadThatExecutedIt() throws Exception {
		final int n = 20000;
		final CountDownLatch done = new CountDownLatch(n);
		final Map<Object, Thread> executed = new ConcurrentHashMap<Object, Thread>();
		final Set<Object> calledBack = ConcurrentHashMap.newKeySet();
		final AtomicInteger wrong = new AtomicInteger();
		ThreadPoolManager manager = new ThreadPoolManager(2);
		for (int i = 0; i < n; i++) {
			Call call = new Call(i) {
				@Override
				protected void execute() {
					executed.put(obj, Thread.currentThread());
				}

				@Override
				protected void callback() {
					// A call counts as wrong if its callback runs on a different thread from its
					// execute, or if it is called back twice; add returns false for a duplicate.
					if (executed.get(obj) != Thread.currentThread() || !calledBack.add(obj)) {
						wrong.incrementAndGet();
					}
					done.countDown();
				}
			};
			// A refused call is retried until accepted, so all n calls run and the test checks
			// only how they run, not how often process refuses.
			while (!manager.process(call)) {
				Thread.yield();
			}
		}
		assertTrue(done.await(30, TimeUnit.SECONDS));
		assertEquals(0, wrong.get());
		assertEquals(n, calledBack.size());
	}

	@Test
	public void callsHandedOnFromSeveralThreadsAreAllRun() throws Exception {
		final int n = 20000;
		final CountDownLatch done = new CountDownLatch(n);
		final ThreadPoolManager manager = new ThreadPoolManager(2);
		ExecutorService callers = Executors.newFixedThreadPool(4);
		for (int t = 0; t < 4; t++) {
			callers.execute(new Runnable() {
				public void run() {
					for (int i = 0; i < n / 4; i++) {
						// Four caller threads each hand on n / 4 = 5000 calls to one manager, so
						// process is entered concurrently.
						Call call = call(null, done);
						while (!manager.process(call)) {
							Thread.yield();
						}
					}
				}
			});
		}
		callers.shutdown();
		// If the wait times out, the message reports how many calls are still outstanding.
		assertTrue(done.getCount() + " calls did not run", done.await(30, TimeUnit.SECONDS));
	}

	@Test
	public void busyPoolRefusesTheCall() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		ThreadPoolManager manager = new ThreadPoolManager(1);
		CountDownLatch done = new CountDownLatch(1);
		// The only pool thread blocks in execute until release is counted down, which keeps the
		// pool busy.
		manager.process(new Call() {
			@Override
			protected void execute() {
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}

			@Override
			protected void callback() {
			}
		});
		// With its one thread busy, the manager must return false for a second call; release then
		// frees the blocked thread.
		assertFalse(manager.process(call("late", done)));
		release.countDown();
	}

	@Test
	public void singleThreadsRunOnAnExecutor() throws Exception {
		CountDownLatch done = new CountDownLatch(3);
		ExecutorService es = Executors.newFixedThreadPool(2);
		for (int i = 0; i < 3; i++) {
			// Each SingleThread gets its own call through setCall before it runs; three of them
			// share two executor threads.
			SingleThread thread = new SingleThread();
			thread.setCall(call("s" + i, done));
			es.execute(thread);
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));
		es.shutdown();
		assertEquals(events.indexOf("execute s1") + 1, events.indexOf("callback s1"));
	}

	@Test
	public void callKeepsOneArgumentOrAList() {
		// A single constructor argument is kept as is in obj, while several are kept as a list of
		// them.
		assertEquals("a", call("a", null).obj);
		assertEquals(java.util.Arrays.asList("a", "b"), new Call("a", "b") {
			protected void execute() {
			}

			protected void callback() {
			}
		}.obj);
	}
}
