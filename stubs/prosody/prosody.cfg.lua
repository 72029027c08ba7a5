-- Stand-in for the app's chat server, which cannot be had: Debian's prosody serving XMPP for the
-- domain "localhost" on 127.0.0.1:5222. Every user the backend stand-in (stubs/backend) creates
-- gets the account <userId>@localhost with the password <userId>. Data and log go to the folder
-- named by the environment variable PROSODY_DIR (stubs/with-stubs.sh sets it).
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
http_ports = { }
https_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
data_path = ENV_PROSODY_DIR
log = { info = ENV_PROSODY_DIR .. "/prosody.log" }
certificates = ENV_PROSODY_DIR
modules_enabled = { "roster", "saslauth", "disco", "ping" }
modules_disabled = { "s2s" }

VirtualHost "localhost"
