/*
 * Demo listener that prints each text message with a label. Its main registers several such
 * listeners on topic hao through the shared consumer, from pool threads and from the main thread.
 */
package com.framework.jms;

import com.framework.thread.Call;
import com.framework.thread.SingleThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public class Test extends JMSListener {
    String flag;
    public Test(String flag) {
        this.flag = flag;
    }
    @Override
    public void onMessage(Message message) {
        try {
            // Expects a TextMessage, such as the text overload of JMSProducer.sendMessage
            // produces.
            TextMessage tm = (TextMessage) message;
            System.out.println(flag + ":" + tm.getText());
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }
    public static void main(String[] args) {
    	ExecutorService es = Executors.newFixedThreadPool(40);
		// Ten tasks on a 40-thread pool. Each calls getInstance and start and adds a listener
		// labeled Param[i], so all of them share one consumer session unless a failed start clears
		// the instance in between.
		for(int i = 0; i < 10; i++) {
			SingleThread thread = new SingleThread();
			thread.setCall(new Call("Param[" + i + "]") {
				@Override
				protected void execute() {
					System.out.println(obj.toString() + "Execute");
					try {
			            JMSConsumer jmsc = JMSConsumer.getInstance("tcp://localhost:61616");
			            jmsc.start();
			            jmsc.addListener("hao", new Test(obj.toString()));
					} catch (JMSException e) {
			            e.printStackTrace();
			        }
				}

				@Override
				protected void callback() {
					System.out.println(obj.toString() + "Callback");
				}
				
			});
			es.execute(thread);
		}
        // The main thread adds one more listener, labeled OK, to the same shared consumer.
        try {
            JMSConsumer jmsc = JMSConsumer.getInstance("tcp://localhost:61616");
            jmsc.start();
            jmsc.addListener("hao", new Test("OK"));
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }
}
