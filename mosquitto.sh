#!/bin/bash
# The MQTT broker of the camera SDK's stand-in cloud (stubs/standin/FenrofenCloud): Debian's
# mosquitto on 127.0.0.1 only, port MQTT_PORT (18583), over TLS as the SDK connects
# (ssl://host:port), with a self-signed certificate for 127.0.0.1 made here; the stand-in cloud
# hands that certificate to the SDK as the broker's CA. Any client may connect (loopback only).
# Starts the broker unless it is running already; .ci/run and the stand-in cloud run this.
set -euo pipefail
port="${MQTT_PORT:-18583}"
dir="${MQTT_DIR:-/tmp/fenrofen-mqtt}"

listening() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }

listening && exit 0
mkdir -p "$dir"
if [ ! -f "$dir/broker.crt" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=127.0.0.1" \
        -addext "subjectAltName=IP:127.0.0.1" -keyout "$dir/broker.key" -out "$dir/broker.crt" 2>/dev/null
    # mosquitto started as root reads it as the user mosquitto
    chmod 644 "$dir/broker.key"
fi
cat > "$dir/mosquitto.conf" <<CONF
listener $port 127.0.0.1
certfile $dir/broker.crt
keyfile $dir/broker.key
allow_anonymous true
CONF
/usr/sbin/mosquitto -c "$dir/mosquitto.conf" -d
for _ in $(seq 50); do
    listening && exit 0
    sleep 0.1
done
echo "mosquitto did not start on 127.0.0.1:$port" >&2
exit 1
