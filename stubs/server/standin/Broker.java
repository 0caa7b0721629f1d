// Stand-in for the app's MQTT push server (MQTTService / MqttConnectTask): an embedded Moquette
// broker on 127.0.0.1:1883 that accepts any user/password (the app logs in as "guest") and
// carries the quotes the StandInServer publishes on `acode` and `ahistory` with QoS 1.
// Moquette 0.15 (pom) handles CONNECT on the network thread, so a SUBSCRIBE sent as soon as CONNACK
// arrives, as MqttConnectTask does, always finds the connection open; 0.16 and 0.17 dropped such
// clients now and then. With no persistent_store it keeps all in memory, and it has no telemetry.
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

final class Broker {
    private final Server server = new Server();

    Broker(String host, int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", host);
        p.setProperty("port", String.valueOf(port));
        p.setProperty("allow_anonymous", "true");
        p.setProperty("netty.mqtt.message_size", "65536");
        server.startServer(new MemoryConfig(p));
    }

    void publish(String topic, String json) {
        server.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.wrappedBuffer(json.getBytes(StandardCharsets.UTF_8)))
                .build(), "standin-server");
    }

    void stop() { server.stopServer(); }
}
