/*
 * Sends a publish message whose data is the JSON of the inherited payload, encrypted with key and
 * then signed over gwId, protocol, pv, t and the encrypted data; the signed bean is serialized to
 * JSON and handed to the callback as bytes.
 */
package com.tuya.sdk.mqtt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.sdk.mqttprotocol.bean.PublishBean;

public class MqttSignedPublisher extends MqttSenderBase {

    public MqttSignedPublisher(MqttClientContext  context) {
        super(context);
    }

    @Override
    public void send(SendCallback callback) {
        PublishBean publishBean = MqttPayloadCodec.createPublishBean(gwId, t, pv, protocol, JSON.toJSONString(payload, SerializerFeature.WriteMapNullValue));
        publishBean = MqttPayloadCodec.encryptBeanData(publishBean, key);
        // Encryption threw, so the send ends without invoking the callback.
        if (publishBean == null) {
            return;
        }
        // Signing must come after encryption because the signature covers the ciphertext now held
        // in data.
        String sign = MqttSigner.signBean(publishBean, key);
        publishBean.setSign(sign);
        if (callback != null) {
            callback.onSend(JSON.toJSONString(publishBean).getBytes());
        }
    }
}
