/*
 * Serializable record of one voice message that holds its id, name and URL as strings with plain
 * accessors; toString prints the fields in the order url, id, name, each in single quotes.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class VoiceMailInfo implements Serializable {
    private String voiceId;
    private String voiceName;
    private String voiceUrl;

    public String getVoiceId() {
        return this.voiceId;
    }

    public String getVoiceName() {
        return this.voiceName;
    }

    public String getVoiceUrl() {
        return this.voiceUrl;
    }

    public void setVoiceId(String str) {
        this.voiceId = str;
    }

    public void setVoiceName(String str) {
        this.voiceName = str;
    }

    public void setVoiceUrl(String str) {
        this.voiceUrl = str;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: url "a", id "b" and a null name give VoiceMailInfo{voiceUrl='a', voiceId='b',
        // voiceName='null'}.
        sb.append("VoiceMailInfo{voiceUrl='");
        sb.append(this.voiceUrl);
        sb.append('\'');
        sb.append(", voiceId='");
        sb.append(this.voiceId);
        sb.append('\'');
        sb.append(", voiceName='");
        sb.append(this.voiceName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
