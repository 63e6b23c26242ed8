/*
 * Runs the sample clients of com.message.test end to end against the platform service stub,
 * published inside this JVM, and a RabbitMQ broker, then checks what they printed. setUp publishes
 * the stub once and hands the mqUrl and webServiceUrl system properties to ServiceUrl. Each test
 * captures output through ProgramOutput and looks for the line the stub prints for each delivered
 * message.
 */
package com.hp.smsplatform.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.smsplatform.server.webservice.MessageServiceStub;
import com.message.test.SendUpgrageDailyTask;
import com.message.test.TestMail;

/**
 * 任务和结算通道，经平台服务的替身（本进程内启动）和本机的 RabbitMQ
 */
public class TaskJobsTest {

	@BeforeClass
	public static void setUp() {
		// Endpoint.publish returns at once and keeps serving on the port system property, or 8080
		// if it is not set.
		MessageServiceStub.main(new String[0]);
		ServiceUrl.setMqUrl(System.getProperty("mqUrl"));
		ServiceUrl.setWebServiceUrl(System.getProperty("webServiceUrl"));
	}

	@Test(timeout = 60000)
	public void batchTaskSendsItsQueuedSms() throws Exception {
		String out = ProgramOutput.of(() -> new com.message.test.Test()
				.addBatchMessageTask());
		assertTrue(out.contains("发送成功"));
		// A queued body that splits on ||| into 13800000002, 123 and the text is printed by the
		// stub as [sms], the first field, <-, then each further field after " | ".
		assertTrue(out.contains("[sms] 13800000002 <- | 123 | 测试消息，序号：0"));
		assertFalse(out.contains("失败"));
	}

	@Test(timeout = 60000)
	public void sameMessageTaskSendsToEachReceiver() throws Exception {
		String out = ProgramOutput.of(() -> new com.message.test.Test()
				.addSameMessageTask());
		assertTrue(out.contains("[sms] 13800000004 <- | 123 | 测试消息，序号：0"));
		assertTrue(out.contains("[sms] 13800000002 <- | 123 | 测试消息，序号：1"));
		assertFalse(out.contains("失败"));
	}

	@Test(timeout = 60000)
	public void mailTaskSendsItsQueuedEmail() throws Exception {
		String out = ProgramOutput.of(() -> new TestMail().addBatchMessageTask());
		// messageType 2 makes the stub print [email] instead of [sms].
		assertTrue(out.contains("[email] user@mail.example <- | test111s | 测试消息111 | true"));
		assertFalse(out.contains("失败"));
	}

	@Test(timeout = 60000)
	public void getCustomerPrintsEverySettle() throws Exception {
		String out = ProgramOutput.of(() -> new com.message.test.Test()
				.getCustomer());
		for (String id : new String[] { "001", "002", "123" }) {
			// The trailing comma stops one id from matching as the start of a longer one; the stub
			// returns all three rows only for customer id -1.
			assertTrue(out.contains("客户编号：" + id + "，"));
		}
	}

	@Test(timeout = 60000)
	public void dailyTaskSendsWithSettleOfCustomer001() throws Exception {
		String out = ProgramOutput.of(() -> SendUpgrageDailyTask
				.main(new String[0]));
		// 1001 is the settle channel id that the stub lists for customer 001; 00 in the next check
		// is the stub's success status.
		assertTrue(out.contains("[sms] 13800000001 <- | 1001 | 测试一下啦"));
		assertTrue(out.contains("创建任务00"));
	}
}
