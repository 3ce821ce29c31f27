/*
 * One shared instance separates logging callers from the database: producers add to an unbounded
 * queue, and a single daemon thread takes entries in arrival order and saves each through the
 * Hibernate template. setSessionFactory has to run before entries are taken, or each save fails on
 * the missing template and that entry is dropped with a warning.
 */
package com.sf.module.frameworkimpl.biz;

import com.sf.module.frameworkimpl.domain.UserLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * The queue of user-log entries. offer only queues an entry; a writer thread, started once Spring
 * has handed over the session factory, saves each entry to the user-log table.
 */
public class UserLogBuffer {
	private static final UserLogBuffer INSTANCE = new UserLogBuffer();

	private final Log log = LogFactory.getLog(UserLogBuffer.class);

	private final BlockingQueue<UserLog> queue = new LinkedBlockingQueue<UserLog>();

	private HibernateTemplate hibernateTemplate;

	private Thread writer;

	public static UserLogBuffer getInstance() {
		return INSTANCE;
	}

	public boolean offer(UserLog userLog) {
		return queue.offer(userLog);
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public synchronized void start() {
		// A second start while a writer exists does nothing, so only one thread ever drains the
		// queue.
		if (writer != null) {
			return;
		}
		writer = new Thread(new Runnable() {
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					try {
						UserLog userLog = queue.take();
						hibernateTemplate.save(userLog);
					} catch (InterruptedException e) {
						// The interrupt from stop ends the thread here; entries still queued stay
						// unsaved.
						return;
					} catch (RuntimeException e) {
						// A failed save loses only that entry and keeps the writer alive for the
						// next one.
						log.warn("user log not saved", e);
					}
				}
			}
		}, "user-log-writer");
		// Daemon, so a writer blocked in take() never keeps the JVM from exiting.
		writer.setDaemon(true);
		writer.start();
	}

	public synchronized void stop() {
		if (writer != null) {
			writer.interrupt();
			writer = null;
		}
	}
}
