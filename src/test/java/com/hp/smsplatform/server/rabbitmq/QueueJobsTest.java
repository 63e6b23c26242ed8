/*
 * Tests the RabbitMQ helpers WriteToQueue and ReadFromQueue, and sample programs that publish to
 * queues, against the broker host named by the mqUrl system property. setUp opens a channel of its
 * own for cleanup and passive inspection, separate from the helpers' connections. Tests compare
 * message bodies of |||-separated fields: the sample programs' bodies begin with 1 for sms and 2
 * for email, while WriteToQueue's bodies carry only the fields.
 */
package com.hp.smsplatform.server.rabbitmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InvalidClassException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.smsplatform.server.ProgramOutput;
import com.hp.smsplatform.server.ServiceUrl;
import com.message.test.TestMail;
import com.message.test.test2;
import com.mq.demo.helloWord.Send;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

/**
 * 队列上的任务，连本机的 RabbitMQ
 */
public class QueueJobsTest {

	/**
	 * Opened once in setUp and kept for the whole class; used only to delete queues and to inspect
	 * them passively.
	 */
	private static Channel channel;

	@BeforeClass
	public static void setUp() throws Exception {
		ServiceUrl.setMqUrl(System.getProperty("mqUrl"));
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost(System.getProperty("mqUrl"));
		channel = factory.newConnection().createChannel();
		// 上次运行留下的队列
		for (String q : new String[] { "BulkSmsQueue", "wandaMQ11", "junit_task",
				"junit_obj", "junit_max" }) {
			// Queues left from an earlier run would hold stale messages and could have been
			// declared with other parameters, which would break the counts and the redeclare
			// checks below.
			channel.queueDelete(q);
		}
	}

	/** 读出 n 条消息后删除队列 */
	private static String[] read(String queue, int messageCount, int n)
			throws Exception {
		ReadFromQueue rfq = new ReadFromQueue();
		String[] bodies = new String[n];
		for (int i = 0; i < n; i++) {
			// The same messageCount is passed on every call, matching the value the test's writer
			// used for that queue.
			bodies[i] = rfq.deliveryMessage(queue, messageCount);
		}
		rfq.deleteQueueByName();
		return bodies;
	}

	@Test(timeout = 30000)
	public void singleSmsGoesToBulkSmsQueue() throws Exception {
		com.message.test.Test.main(new String[0]);
		test2.main(new String[0]);
		// Comparing lists also checks order: the body from the run of com.message.test.Test.main
		// must come out before the one from test2.main.
		assertEquals(Arrays.asList("1|||123|||13800000003|||002|||001|||123123123",
				"1|||123|||13800000001|||001|||001|||hello !123321"),
				Arrays.asList(read("BulkSmsQueue", 0, 2)));
	}

	@Test(timeout = 30000)
	public void singleEmailGoesToBulkSmsQueue() throws Exception {
		String out = ProgramOutput.of(() -> TestMail.main(new String[0]));
		assertTrue(out.contains("发送成功"));
		assertEquals("2|||user@mail.example|||SendSingleEmail111|||SendSingleEmail111|||true",
				read("BulkSmsQueue", 0, 1)[0]);
	}

	@Test(timeout = 30000)
	public void smsAndEmailGoToTheirRoutingKey() throws Exception {
		WriteToQueue wq = new WriteToQueue();
		// junit_task is used as the routing key; the final argument 2 is the messageCount that the
		// later read passes too.
		assertTrue(wq.sendSmsToQueue("junit_task", "13800000002", "123", "短信", 2));
		assertTrue(wq.sendEmailToQueue("junit_task", "user@mail.example", "主题",
				"正文", "true", 2));
		// 没有队列绑定的路由键：消息被退回，只算一次
		wq.sendSmsToQueue("junit_unbound", "13800000002", "123", "短信", 2);
		// 退回是异步的
		for (int i = 0; i < 50 && wq.isSendSeccess(); i++) {
			// Polls for up to 5 s (50 × 100 ms) and stops as soon as the flag turns false.
			Thread.sleep(100);
		}
		assertFalse(wq.isSendSeccess());
		// Only the two sends to junit_task count as successes; the unbound send adds nothing.
		assertEquals(2, wq.getSendSuccessCount());
		// 另一个读者关闭了共享连接
		new ReadFromQueue().closeAll();
		// Reading after closeAll shows that a new ReadFromQueue still gets the messages; these
		// bodies have no type prefix.
		assertEquals(Arrays.asList("13800000002|||123|||短信",
				"user@mail.example|||主题|||正文|||true"),
				Arrays.asList(read("junit_task", 2, 2)));
	}

	@Test(timeout = 30000)
	public void queueKeepsAtMostMessageCount() throws Exception {
		WriteToQueue wq = new WriteToQueue();
		for (int i = 0; i < 3; i++) {
			wq.sendSmsToQueue("junit_max", "13800000002", "123", "序号" + i, 2);
		}
		// 队列参数不同，声明失败
		assertFalse(new WriteToQueue().sendSmsToQueue("junit_max", "13800000002",
				"123", "序号3", 3));
		// 关闭连接时三条都已进入队列
		wq.close();
		// Three sends with messageCount 2 leave 2 messages, and the head is 序号1, so the oldest,
		// 序号0, was dropped; the refused 序号3 never arrived.
		assertEquals(2, channel.queueDeclarePassive("junit_max").getMessageCount());
		assertEquals("13800000002|||123|||序号1", read("junit_max", 2, 1)[0]);
	}

	@Test(timeout = 30000)
	public void objectMessageComesBackEqualAndQueueIsDeleted() throws Exception {
		ArrayList<String> sent = new ArrayList<String>(Arrays.asList(
				"13800000001", "测试"));
		new WriteToQueue().publishObjMessage("junit_obj", sent, 0);
		// Placed behind the list so that the first delivery returns the list and the second meets
		// this URI.
		new WriteToQueue().publishObjMessage("junit_obj", URI.create("http://localhost/"), 0);
		ReadFromQueue rfq = new ReadFromQueue();
		// assertEquals uses ArrayList.equals, so an equal list read back from the queue passes
		// even though it is a different instance.
		assertEquals(sent, rfq.deliveryObjMessage("junit_obj", 0));
		try {
			rfq.deliveryObjMessage("junit_obj", 0);
			fail("java.net.URI read back");
		} catch (InvalidClassException e) {
			// 过滤器拒绝
		}
		rfq.deleteQueueByName();
		try {
			// A passive declare raises an IOException when the queue does not exist, which is the
			// expected path here.
			channel.queueDeclarePassive("junit_obj");
			fail("queue still there");
		} catch (IOException e) {
			// 404: 队列已删除
		}
	}

	@Test(timeout = 30000)
	public void sendPutsItsMessageOnWandaMQ11() throws Exception {
		String out = ProgramOutput.of(() -> Send.main(new String[0]));
		assertTrue(out.trim().endsWith("1"));
		// The message published by Send is expected to be the only body read from wandaMQ11.
		assertEquals("沃尔第三发第三!", read("wandaMQ11", 10, 1)[0]);
	}
}
