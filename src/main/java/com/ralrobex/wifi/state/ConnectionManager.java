/*
 * Runs one TCP link over Wi-Fi, either as a server that binds, accepts and exchanges data with one
 * peer, or as a client that connects with retries. Callers on other threads request work through
 * the synchronized prepare and start methods, which only set nextState. run(), on its own thread,
 * performs the current state once, then promotes the pending request and otherwise idles in SLEEP.
 * Results and failures go out as WifiStateEvent dispatches on the shared EventBus, most of them
 * posted through the Android Handler, and received text is left in readData. setLogger, setHandler
 * and a prepare call must come before run reaches a working state, and any exception ends run's
 * loop.
 */
package com.ralrobex.wifi.state;

import android.os.Handler;
import android.util.Log;

import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.events.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.SocketFactory;

/**
 * A single shared instance is reached through getInstance; it implements Runnable so that run()
 * can drive it on a dedicated thread.
 */
public class ConnectionManager implements Runnable {
	/**
	 * Sentinel text: the catch in run compares an exception's message to it to report
	 * SOCKET_READ_FAILED instead of SOCKET_FAILED.
	 */
	private static String READ_ERROR_MESSAGE = "READ - incoming data null";
	int port;
	SocketFactory socketFactory;
	/**
	 * currentState is what run executes on this pass; nextState holds the one pending request, and
	 * a second request made before run picks it up overwrites the first.
	 */
	SocketState currentState, nextState;
	private ServerSocket serverSocket;
	private Socket socket;
	/**
	 * True while close() tears down the link; reset() sets it back to false.
	 */
	boolean closing;

	private BufferedOutputStream bufferedOutput;
	private DataOutputStream dataOutput;

	private BufferedInputStream bufferedInput;
	private DataInputStream dataInput;

	private String writeData;
	private String readData;
	private String errorMessage;
	private String serverAddress;
	private final int maxRetries = 15;
	/**
	 * Counts connect attempts across CONNECT_SERVER passes; only reset() sets it back to 0, and
	 * once it reaches maxRetries a new CONNECT_SERVER makes no attempt and reports failure.
	 */
	private int retryCount = 0;

	private EventBus eventHandler;

	/**
	 * Milliseconds passed to setSoTimeout before accept; 0 waits with no limit.
	 */
	int acceptTimeout;
	private DebugLogger logger;
    private Handler handler;
    /**
     * When true, createSocket ignores socketFactory and builds a plain Socket.
     */
    private boolean plainSocket;

	enum SocketState {
		SLEEP("SLEEP"), CREATE_SERVER("CREATE_SERVER"),
		CONNECT_SERVER("CONNECT_SERVER"), CREATE("CREATE"),

		ACCEPT("ACCEPT"),
		READ_AS_SERVER("READ_AS_SERVER"),
		READ_AS_CLIENT("READ_AS_CLIENT"),

		WRITE_AS_SERVER("WRITE_AS_SERVER"),
		WRITE_AS_CLIENT("WRITE_AS_CLIENT"),

		CLOSE("CLOSE"), DESTROY("DESTROY"),
		DESTROY_SERVER("DESTROY_SERVER"),
		JOB_SHUTDOWN("JOB_SHUTDOWN");

		private String name;

		SocketState(String name) {
			this.name = name;
		}
	}

	private ConnectionManager() {
		currentState = nextState = SocketState.SLEEP;
		if (eventHandler == null) {
			eventHandler = new EventBus();
		}
	}

	public void setLogger (DebugLogger logger) {
        this.logger = logger;
    }

	private static class InstanceHolder {
		/**
		 * Built on the first getInstance call; JVM class initialization runs this once.
		 */
		private static final ConnectionManager instance = new ConnectionManager();
	}

	public static ConnectionManager getInstance() {
		return InstanceHolder.instance;
	}

	public EventBus getEventHandler() {
		return eventHandler;
	}

    public void setHandler (Handler handler) {
	    this.handler = handler;
    }

	/**
	 * Returns the state machine to idle without closing any socket, and drops the logger; run's
	 * states call logger without a null check, so setLogger must be called again before the next
	 * request.
	 */
	public synchronized void reset () {
	    getEventHandler().clear();
        nextState = SocketState.SLEEP;
        currentState = SocketState.SLEEP;
        closing = false;
        retryCount = 0;
        logger = null;

    }

	public void setSocketFactory(SocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

    /**
     * Only records the bind address and port; run creates the server socket later, in
     * CREATE_SERVER, and then posts SOCKET_CREATE_SERVER_DONE.
     */
    public synchronized void prepareServer(int port, String serverAddress, boolean plainSocket) {
		this.serverAddress = serverAddress;
		this.port = port;
		nextState = SocketState.CREATE_SERVER;
		this.plainSocket = plainSocket;
	}

	// The client always connects to the hotspot's fixed address
	public synchronized void prepareClient (int port, String serverAddress, boolean plainSocket) {
        this.serverAddress = "192.168.43.1";
        this.port = port;
        this.plainSocket = plainSocket;
        // run reads port and plainSocket in CONNECT_SERVER, so they are set before the state is
        // requested.
        nextState = SocketState.CONNECT_SERVER;
    }
	
	/**
	 * In ACCEPT, run posts SOCKET_ACCEPTING before blocking; if no peer connects within timeout, a
	 * SocketTimeoutException ends run with SOCKET_TIMEOUT.
	 */
	public synchronized void startAccept(int timeout) {
		this.acceptTimeout = timeout;
		nextState = SocketState.ACCEPT;
	}

	public synchronized void startRead(String type) {
		// Any type other than "SERVER" or "CLIENT" leaves nextState as it was, so no read is
		// requested.
		switch (type) {
		case "SERVER":
			nextState = SocketState.READ_AS_SERVER;
			break;
		case "CLIENT":
			nextState = SocketState.READ_AS_CLIENT;
			break;
		default:
			break;
		}
	}

	/**
	 * As server, accepts the conductor's connection until one is open (timeout in milliseconds);
	 * once connected, reads from it in the role this link was prepared for.
	 */
	public void listen(int timeout) {
		// Example: after CREATE_SERVER but before any peer, socket is null, so this requests
		// ACCEPT; once a peer is accepted it requests READ_AS_SERVER; with no server socket it
		// acts as the client and requests READ_AS_CLIENT.
		if (serverSocket != null && socket == null) {
			startAccept(timeout);
		} else {
			startRead(serverSocket != null ? "SERVER" : "CLIENT");
		}
	}

	public void send(String data, int timeout) {
		// The role follows whether a server socket exists, the same test listen uses.
		startWrite(data, serverSocket != null ? "SERVER" : "CLIENT");
	}

	// Ends run(): it dispatches SOCKET_JOB_SHUTDOWN_DONE and leaves its loop.
	public synchronized void shutdown() {
		// run picks this up only after it finishes its current state, so a blocked accept or read
		// has to return first.
		nextState = SocketState.JOB_SHUTDOWN;
	}

	public String getReadData() {
		return readData;
	}

	public synchronized void startWrite(String data, String type) {
		// Stored even when type matches neither role, but then no write is requested.
		writeData = data;
		switch (type) {
		case "SERVER":
			nextState = SocketState.WRITE_AS_SERVER;
			break;
		case "CLIENT":
			nextState = SocketState.WRITE_AS_CLIENT;
			break;
		default:
			break;
		}
	}

	public void close() {
		// Set under the lock so run's promotion step sees it; the teardown itself runs on the
		// caller's thread, not in run.
		synchronized (this) { nextState = SocketState.CLOSE; }
		try {
			// Set before the sockets are closed, so the SocketException that a run thread blocked
			// on them receives ends run without a SOCKET_FAILED event.
			closing = true;
			if (dataOutput != null)
				dataOutput.close();
			if (dataInput != null)
				dataInput.close();
            if (logger != null)
                logger.logDebug("CLOSE 0 " + describeServerSocket(serverSocket) + " ###### "
                        + describeSocket(socket));
			if (socket != null)
				socket.close();
			if (serverSocket != null)
				serverSocket.close();
            if (logger != null)
                logger.logDebug("CLOSE 1 " + describeServerSocket(serverSocket) + " ###### "
                        + describeSocket(socket));
			// Cleared because listen and send choose their role from these fields.
			socket = null;
			serverSocket = null;

			// Dispatched directly on the calling thread, not posted through handler.
			getEventHandler().dispatch(WifiStateEvent.SOCKET_CLOSE_DONE);
		} catch (Exception e) {
			// Any failure while closing is reported as SOCKET_FAILED, with the message prefixed by
			// the state name.
			setErrorMessage(nextState.name() + " - " + e.getMessage());
			getEventHandler().dispatch(WifiStateEvent.SOCKET_FAILED);
		}
	}

	private void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	private String describeServerSocket(ServerSocket serverSocket) {
		if (serverSocket == null) {
			return "server socket not yet created";
		}

		return "ch: " + serverSocket.getChannel()
				+ " - iA: " + serverSocket.getInetAddress()
				+ " - lSA: " + serverSocket.getLocalSocketAddress()
				+ " - lP: " + serverSocket.getLocalPort()
				+ " - isBound: " + serverSocket.isBound()
				+ " - isClosed: " + serverSocket.isClosed()
				;
	}

	private String describeSocket(Socket socket) {
		if (socket == null) {
			return "socket not yet created";
		}

		try {
			return "ch: " + socket.getChannel()
					+ " - iA: " + socket.getInetAddress()
					+ " - lSA: " + socket.getLocalSocketAddress()
					+ " - lA: " + socket.getLocalAddress()
					+ " - lP: " + socket.getLocalPort()
					+ " - rSA: " + socket.getRemoteSocketAddress()
					+ " - rP: " + socket.getPort()
					+ " - isBound: " + socket.isBound()
					+ " - isConnected: " + socket.isConnected()
					+ " - isClosed: " + socket.isClosed()
					+ " - keepAlive: " + socket.getKeepAlive()
					+ " - tcpNoDelay: " + socket.getTcpNoDelay()
					+ " - receiveBufferSize: " + socket.getReceiveBufferSize()
					+ " - sendBufferSize: " + socket.getSendBufferSize()
			;
		} catch (SocketException se) {
			// Getters such as getKeepAlive can throw SocketException, for instance on a closed
			// socket; returning the text keeps the logging calls from throwing.
			return "SOCKET EXCEPTION - " + se.toString();
		}
	}

	public String getServerInfo() {
		return describeServerSocket(serverSocket);
	}
	
	public String getSocketInfo() {
		return describeSocket(socket);
	}

	@Override
	public void run() {
		boolean running = true;
		// Any exception ends the state loop
		try {
			while (running) {
				// Each pass handles currentState once; a state that blocks (connect retries,
				// accept, read) holds the loop until it returns.
				switch (currentState) {

				case SLEEP:
					// Polls for a new request every 100 ms.
					Thread.sleep(100L);
					break;

				case CREATE_SERVER:
					// We create the socket
					InetAddress serverAddr = InetAddress.getByName(serverAddress);
					// A backlog of 1 asks for at most one pending connection to be queued.
					serverSocket = new LoggingServerSocket(port, 1, serverAddr);

					logger.logDebug("CREATE_SERVER " + describeServerSocket(serverSocket) + " ###### "
							+ describeSocket(socket));
					// We signal the event handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_CREATE_SERVER_DONE);
                        }
                    });
					break;

				case CONNECT_SERVER:
					// We create the socket
					socket = null;
					// Example: a peer that never answers costs at most 15 attempts of a 1000 ms
					// connect timeout plus a 100 ms pause each, about 16.5 s, before
					// SOCKET_CONNECT_SERVER_FAILED.
					while (retryCount < maxRetries) {
						try {
							retryCount++;
					 		socket = createSocket();
							InetSocketAddress socketAddress = new InetSocketAddress
                                    ("192.168.43.1", port);
							// A failed attempt leaves an unconnected socket in the field, so the
							// isConnected check below separates success from failure.
							socket.connect(socketAddress, 1000);
							break;
						} catch (IOException e) {
							logger.logDebug("Exception in socket creation. " + e);
							try {
								Thread.sleep(100);
							} catch (InterruptedException ex) {
								logger.logDebug("Exception in socket creation. " + ex);
								// An interrupted pause gives up at once and reports failure.
								socket = null;
								ex.printStackTrace();
								break;
							}
						}
					}
					// We signal the event handler
					if (socket != null && socket.isConnected()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getEventHandler().dispatch(WifiStateEvent.SOCKET_CONNECT_SERVER_DONE);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getEventHandler().dispatch(WifiStateEvent.SOCKET_CONNECT_SERVER_FAILED);
                            }
                        });
                    }
					this.logger.logDebug("Retry count in Socket.connect : " + retryCount);
					break;

				case CREATE: {
					break;
				}

				case ACCEPT:
					// We wait for client connection
					serverSocket.setSoTimeout(acceptTimeout);
					logger.logDebug("ACCEPT 0 " + describeServerSocket(serverSocket) + " ###### " + describeSocket(socket));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_ACCEPTING);
                        }
                    });
					// Blocks; LoggingServerSocket.accept supplies the socket, so it comes from
					// createSocket and gets keep-alive.
					socket = serverSocket.accept();
					logger.logDebug("ACCEPT SLEEP DONE");
					logger.logDebug("ACCEPT 1 " + describeServerSocket(serverSocket) + " ###### " + describeSocket(socket));

					// WRITE_AS_SERVER writes through bufferedOutput, so a server write needs this
					// ACCEPT to have run first.
					bufferedOutput = new BufferedOutputStream(socket.getOutputStream());
					bufferedInput = new BufferedInputStream(socket.getInputStream());

					// We signal the event handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_ACCEPT_DONE);
                        }
                    });
					break;

				case READ_AS_SERVER:
					logger.logDebug("READ 0 " + describeServerSocket(serverSocket) + " ###### " + describeSocket(socket));
					readData = "";
					// Read data from the stream
					byte[] buffer = new byte[1024];
					// Decoded from all bytes so far, so a character split across chunks stays whole.
					ByteArrayOutputStream received = new ByteArrayOutputStream();
					// Reads until read returns -1, meaning the peer closed or shut down its
					// output; a peer that keeps the connection open holds run here. Example: 1500
					// bytes arriving as 1024 and then 476 post two SOCKET_SEND_DATA_STREAM events
					// with readData growing each time, then SOCKET_READ_DONE after end of stream.
					while (true) {
						final int byteLength = socket.getInputStream().read(buffer);
						if (byteLength > 0) {
							String partialData = new String(buffer, 0, byteLength);
							logger.logDebug("READ 1 " + byteLength + " bytes received. Data: " + partialData);

							received.write(buffer, 0, byteLength);
							// Decodes with the platform default charset.
							readData = received.toString();

							// We signal the event handler per chunk
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getEventHandler().dispatch(WifiStateEvent.SOCKET_SEND_DATA_STREAM);
                                }
                            });
						} else {
							logger.logDebug("READ 2 " + describeServerSocket(serverSocket) + " ###### "
									+ describeSocket(socket));
							break;
						}
					}

					// If data is null
					if (readData == null) {
						throw new Exception(READ_ERROR_MESSAGE);
					}

					// We signal the event handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_READ_DONE);
                        }
                    });
					break;

				case READ_AS_CLIENT:
					// Read data from the stream
					readData = new DataInputStream(socket.getInputStream()).readUTF();

					// If data is null
					if (readData == null) {
						throw new Exception(READ_ERROR_MESSAGE);
					}
					// We signal the event handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_SEND_DATA_STREAM);
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_READ_DONE);
                        }
                    });
					break;

				case WRITE_AS_SERVER:
					logger.logDebug("WRITE 0 " + describeServerSocket(serverSocket) + " ###### "
							+ describeSocket(socket));

					// getBytes uses the platform default charset and the bytes go out with no
					// length prefix or terminator; flush is needed because bufferedOutput holds
					// them otherwise.
					bufferedOutput.write(writeData.getBytes());
					bufferedOutput.flush();

					logger.logDebug("WRITE 1 " + describeServerSocket(serverSocket) + " ###### "
							+ describeSocket(socket));
					// We signal the event handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_WRITE_DONE);
                        }
                    });
					break;

				case WRITE_AS_CLIENT:
					DataOutputStream stream = new DataOutputStream(socket.getOutputStream());
					// Send data to the stream
					stream.writeUTF(writeData);
					stream.flush();
					// We signal the event handler
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getEventHandler().dispatch(WifiStateEvent.SOCKET_WRITE_DONE);
                        }
                    });
					break;

				case CLOSE:
					// close() does its work on the caller's thread; this state just falls through
					// to SLEEP.
					break;

				case DESTROY:
					break;

				case JOB_SHUTDOWN:
					// Dispatched directly on this thread, unlike the posted events.
					getEventHandler().dispatch(WifiStateEvent.SOCKET_JOB_SHUTDOWN_DONE);
					running = false;
					break;

				default:
					break;
				}
				// Example: startRead("SERVER") while idle sets nextState; this step makes it
				// currentState and clears nextState, so the read runs once and the loop falls back
				// to SLEEP unless another request came in meanwhile.
				synchronized (this) {
					if (nextState != SocketState.SLEEP) {
						currentState = nextState;
						nextState = SocketState.SLEEP;
					} else {
						currentState = SocketState.SLEEP;
					}
				}
			}

		} catch (java.net.SocketException se) {
			if (!closing) { // Unless we are manually closing the socket
				setErrorMessage(currentState.name() + "-" + se.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getEventHandler().dispatch(WifiStateEvent.SOCKET_FAILED);
                    }
                });
			}
		} catch (SocketTimeoutException ste) {
			// SocketTimeoutException is not a SocketException, so accept timeouts land here and
			// are reported whatever closing is.
			setErrorMessage(currentState.name() + " - " + ste.toString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getEventHandler().dispatch(WifiStateEvent.SOCKET_TIMEOUT);
                }
            });
		} catch (Exception e) {
			setErrorMessage(currentState.name() + " - " + e.getMessage());
			// Only an exception carrying the READ_ERROR_MESSAGE text maps to SOCKET_READ_FAILED;
			// any other, including one with a null message, maps to SOCKET_FAILED.
			final WifiStateEvent event = (e.getMessage() != null && e.getMessage().equals(READ_ERROR_MESSAGE)) ? WifiStateEvent.SOCKET_READ_FAILED
					: WifiStateEvent.SOCKET_FAILED;
			switch (currentState) {

			default:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getEventHandler().dispatch(event);
                    }
                });
				break;
			}
		} finally {
			Log.i("WIFI_HELPER", "SuperSocket - finally!!!");
		}
	}

	/**
	 * plainSocket takes priority, then socketFactory if it is set, else a plain Socket;
	 * LoggingServerSocket also uses this for accepted connections.
	 */
	private Socket createSocket() throws IOException {
        return plainSocket ? new Socket() : socketFactory == null ? new Socket
                () : socketFactory.createSocket();
    }

    /**
     * Makes accepted connections use the socket from createSocket instead of ServerSocket's
     * default one, and logs before and after the accept.
     */
    class LoggingServerSocket extends ServerSocket {

		public LoggingServerSocket(int port, int backlog, InetAddress bindAddr) throws IOException {
			super(port, backlog, bindAddr);
		}

		@Override
		public Socket accept() throws IOException {
			final Socket s = createSocket();
			logger.logDebug("ACCEPT -2 " + describeServerSocket(this) + " ###### " + describeSocket(s));
			// implAccept attaches s to the next incoming connection; keep-alive is set only after
			// that.
			implAccept(s);
			s.setKeepAlive(true);
			logger.logDebug("ACCEPT -1 " + describeServerSocket(this) + " ###### " + describeSocket(s));
			return s;
		}
	}
}
