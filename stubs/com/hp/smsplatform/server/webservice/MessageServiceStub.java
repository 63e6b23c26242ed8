/*
 * 替身：短信平台 web service 的一个小的可用替代品（真正的平台服务在这里拿不到）。
 * 不属于主代码，只在测试时编译；用 CXF 发布在
 * http://localhost:PORT/SmsPlatform/messagePlatform/smsService 。
 * 设置（系统属性）：port（默认 8080），mqUrl（RabbitMQ 主机，默认 localhost）。
 *
 * 状态码：
 *   00 成功
 *   01 任务参数错误（缺少通道编号、客户编号，或 messageCount 不是正整数）
 *   02 任务不存在
 *   03 客户不存在
 *   04 读取队列失败
 */
package com.hp.smsplatform.server.webservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import com.hp.smsplatform.server.webservice.bean.Settle;
import com.hp.smsplatform.server.webservice.bean.SettleResult;
import com.hp.smsplatform.server.webservice.bean.TaskBean;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

@WebService(endpointInterface = "com.hp.smsplatform.server.webservice.MessageService")
public class MessageServiceStub implements MessageService {

	/** 结算账户：客户编号, 客户名称, 结算通道id, 优先级别 */
	private static final String[][] SETTLES = { { "001", "客户一", "1001", "99" },
			{ "002", "客户二", "1002", "1" }, { "123", "客户三", "1123", "1" } };

	/** 内存中的任务：任务编号 -> 任务字段 */
	private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

	private static class Task {
		String[] fields;
		String message;
		boolean started;
	}

	public static void main(String[] args) {
		String address = "http://localhost:" + System.getProperty("port", "8080")
				+ "/SmsPlatform/messagePlatform/smsService";
		Endpoint.publish(address, new MessageServiceStub());
		System.out.println("MessageServiceStub: " + address + "?wsdl");
	}

	@Override
	public TaskBean addBatchMessageTask(String channalId, String exChannalId,
			String CustomID, String Priority, String IsReply,
			String DelayDateTime, String ExpiredDateTime, String messageType,
			String messageCount) {
		return addSameMessageTask(channalId, exChannalId, CustomID, Priority,
				IsReply, DelayDateTime, ExpiredDateTime, messageType,
				messageCount, null);
	}

	@Override
	public TaskBean addSameMessageTask(String channalId, String exChannalId,
			String CustomID, String Priority, String IsReply,
			String DelayDateTime, String ExpiredDateTime, String messageType,
			String messageCount, String message) {
		if (isEmpty(channalId) || isEmpty(CustomID) || !isPositive(messageCount)) {
			return task("01", null);
		}
		Task t = new Task();
		t.fields = new String[] { channalId, exChannalId, CustomID, Priority,
				IsReply, DelayDateTime, ExpiredDateTime, messageType, messageCount };
		t.message = message;
		String id = UUID.randomUUID().toString().replace("-", "");
		tasks.put(id, t);
		return task("00", id);
	}

	@Override
	public SettleResult getSettleInfo(String cutomerId) {
		List<Settle> settles = new ArrayList<Settle>();
		for (String[] row : SETTLES) {
			if ("-1".equals(cutomerId) || row[0].equals(cutomerId)) {
				Settle s = new Settle();
				s.setCustomId(row[0]);
				s.setCustomName(row[1]);
				s.setSettleId(row[2]);
				s.setPriority(row[3]);
				settles.add(s);
			}
		}
		SettleResult sr = new SettleResult();
		sr.setStatus(settles.isEmpty() ? "03" : "00");
		sr.setSettles(settles.isEmpty() ? null : settles);
		return sr;
	}

	@Override
	public TaskBean startMessageTask(String id, String readSendCount) {
		Task t = id == null ? null : tasks.get(id);
		if (t == null) {
			return task("02", null);
		}
		int count = isPositive(readSendCount) ? Integer.parseInt(readSendCount) : 0;
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost(System.getProperty("mqUrl", "localhost"));
		try {
			Connection connection = factory.newConnection();
			try {
				Channel channel = connection.createChannel();
				for (int i = 0; i < count; i++) {
					GetResponse r = channel.basicGet(id, true);
					if (r == null) {
						break;
					}
					send(t.fields[7], new String(r.getBody(), "UTF-8"));
				}
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return task("04", id);
		}
		t.started = true;
		return task("00", id);
	}

	/** 短信/邮件网关的替身：每条消息打印一行，收件人和按 ||| 拆开的内容 */
	private static void send(String messageType, String body) {
		String[] parts = body.split("\\|\\|\\|");
		StringBuilder sb = new StringBuilder("2".equals(messageType) ? "[email] "
				: "[sms] ").append(parts[0]).append(" <-");
		for (int i = 1; i < parts.length; i++) {
			sb.append(" | ").append(parts[i]);
		}
		System.out.println(sb);
	}

	private static TaskBean task(String status, String taskId) {
		TaskBean tb = new TaskBean();
		tb.setStatus(status);
		tb.setTaskId(taskId);
		return tb;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean isPositive(String s) {
		return s != null && s.matches("[0-9]{1,9}") && Integer.parseInt(s) > 0;
	}
}
