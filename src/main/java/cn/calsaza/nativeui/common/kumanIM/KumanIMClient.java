/*
 * Singleton client for a chat service. It holds one shared OkHttp client and at most one
 * WebSocket, opened with the server URL, access id and token. Incoming messages go to listeners
 * registered statically. Outgoing messages go over HTTP through ChatApiClient. Audio, image and
 * video are first uploaded through UploadClient, then sent as a message that references the
 * UploadResp. Call init before config, because config builds both API clients from appContext.
 * Call config before connect or any send, because the clients and token are null until then. Every
 * outcome is reported through StatusListener, with failures carrying the ApiError code and
 * message.
 */
package cn.calsaza.nativeui.common.kumanIM;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ChatApiClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.progress.ProgressListener;
import cn.calsaza.nativeui.server.req.KMMsgContentReq;
import cn.calsaza.nativeui.server.resp.UploadResp;
import cn.calsaza.nativeui.util.FileUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.zxy.tiny.Tiny;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class KumanIMClient {

	private final String TAG = KumanIMClient.class.getSimpleName();

	private String mServerUrl;//服务地址

	private String mToken;//登录token

	/**
	 * Sent as the AccessKeyID query parameter when connect builds the socket URL.
	 */
	private String mAccessId;

	/**
	 * Static, but assigned in the private constructor, so it exists only once getInstance has
	 * created the singleton; every socket opened by connect shares it.
	 */
	protected static OkHttpClient mClient;//okhttp客户端

	/**
	 * Holder idiom: SingletonHolder is loaded on the first call, and JVM class initialization
	 * guarantees exactly one instance even if several threads call at once.
	 */
	protected static KumanIMClient getInstance() {
		return KumanIMClient.SingletonHolder.sInstance;
	}

	private static class SingletonHolder {
		static KumanIMClient sInstance = new KumanIMClient();
	}

	private KumanIMClient() {
		// Connect timeout is 60 s, read and write timeouts are 5 s. The 10 s ping interval makes
		// OkHttp send WebSocket pings and fail the socket when pongs stop, so a dead link is
		// noticed through the listener.
		mClient = new OkHttpClient.Builder()
				.connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
				.readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
				.writeTimeout(5, TimeUnit.SECONDS)
				.pingInterval(10, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true)
				.build();
	}

	/**
	 * Set only by init; config reads it to build the API clients, so calling config first would
	 * pass null.
	 */
	private static Context appContext;

	/**
	 * Read when connect creates the socket listener, so a listener set after connect reaches the
	 * running socket only on the next connect.
	 */
	private static OnReceiveLiveMsgListener receiveChatRoomMsgListener;

	private static OnReceivePrivateMsgListener receivePrivateMsgListener;

	/**
	 * Only stores the context; nothing else is set up here.
	 */
	protected static void init(Context context, String apikey) {
		appContext = context;
	}

	protected static void setOnReceiveChatRoomMsgListener(OnReceiveLiveMsgListener listener) {
		receiveChatRoomMsgListener = listener;
	}

	public static void setReceivePrivateMsgListener(OnReceivePrivateMsgListener listener) {
		receivePrivateMsgListener = listener;
	}

	/**
	 * Each call replaces both API clients and the credentials. The new token reaches the socket
	 * only on the next connect, but requestRoomHistoryMsg and sendRoomMsg read mToken at call
	 * time.
	 */
	protected void config(String serverURL, String token, String accessId) {
		mServerUrl = serverURL;
		mToken = token;
		mAccessId = accessId;
		chatClient = new ChatApiClient(appContext);
		uploadClient = new UploadClient(appContext);
	}

	/**
	 * Null whenever no connection is open; connect sets it and logout clears it.
	 */
	private WebSocket mWebSocket;//websocket对象

	/**
	 * Package-visible, unlike the upload client, and null until config runs.
	 */
	ChatApiClient chatClient;
	private UploadClient uploadClient;

	/**
	 * A previous socket is cancelled first, so only one connection is ever kept. The URL is built
	 * by plain concatenation, e.g. server?type=chat&AccessKeyID=<id>&token=<token>. newWebSocket
	 * returns at once; the result of the connection arrives later through KMWebSocketListener.
	 */
	protected void connect(OnConnectListener listener) {
		if (mWebSocket != null) {
			this.logout();
		}

		//创建request对象
		Request request = new Request.Builder().url(mServerUrl + "?type=chat&AccessKeyID=" + mAccessId + "&token=" + mToken).build();

		//创建监听对象
		KMWebSocketListener newListener = new KMWebSocketListener(listener, receiveChatRoomMsgListener,
				receivePrivateMsgListener);

		//创建websocket对象
		mWebSocket = mClient.newWebSocket(request, newListener);
	}

	/**
	 * Drops the socket, then asks the push SDK to turn its push channel back on. The listener gets
	 * the SDK's response string on success, or code -1 if the channel could not be enabled.
	 */
	protected void disconnect(StatusListener listener) {
		this.logout();
		PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Logger.i("aliyun turnOnPushChannel success");
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Logger.i("aliyun turnOnPushChannel failed");
				if (listener != null) {
					listener.onFail(-1, "aliyun turnOnPushChannel failed");
				}
			}
		});
	}

	/**
	 * Joining means only clearing history for liveId through the chat API. Success reports null.
	 * If the API fails with a null ApiError, the listener is not called at all.
	 */
	protected void joinChatRoom(final String currentUserId, final String currentUserToken,
	                            String liveId, final StatusListener listener) {
		this.chatClient.clearChatHistory(currentUserToken, currentUserId, liveId, new ResultCallback<Void, ApiError>() {
			@Override
			public void onFail(ApiError apiError) {
				if (listener != null && apiError != null) {
					listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
				}
			}

			@Override
			public void onSuccess(Void result) {
				if (listener != null) {
					listener.onSuccess(null);
				}
			}
		});
	}

	protected void quitChatRoom() {
	}

	/**
	 * Safe to call repeatedly: the null check makes a second call a no-op. cancel() drops the
	 * connection at once, without a close handshake.
	 */
	protected void logout() {
		if (mWebSocket == null) {
			return;
		}
		//关闭websocket
		mWebSocket.cancel();
		// Clearing the field tells connect there is nothing left to close.
		mWebSocket = null;
	}

	/**
	 * Uses the token stored by config, not a per-call token; results and errors go straight to the
	 * caller's callback.
	 */
	protected void requestRoomHistoryMsg(int page,
	                                     String roomId,
	                                     String messageType, ResultCallback<List<KumanMessage>,
			ApiError> callback) {
		chatClient.getPrivateMessages(mToken, roomId, messageType, page, callback);
	}

	/**
	 * Builds the sender/receiver envelope with type recfriend, then sends the card fields over
	 * HTTP; success reports null.
	 */
	public void sendFriendCardMsg(String currentUserId,
	                              String friendId,
	                              String friendName,
	                              String friendAvatar,
	                              String currentUserToken,
	                              String receiverId,
	                              String receiverToken,
	                              final StatusListener listener) {
		// The envelope takes sender token before sender id, and receiver token before receiver id,
		// the reverse of this method's parameter order.
		KMMsgContentReq msgContentReq = new KMMsgContentReq(MSG_TYPE_REC_FRIEND, currentUserToken, currentUserId,
				receiverToken, receiverId);

		chatClient.sendSharedCardMsg(currentUserId, msgContentReq, friendId, friendName, friendAvatar,
				new ResultCallback<Void, ApiError>() {
					@Override
					public void onFail(ApiError apiError) {
						if (listener != null && apiError != null) {
							listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
						}
					}

					@Override
					public void onSuccess(Void result) {
						if (listener != null) {
							listener.onSuccess(null);
						}
					}
				});
	}

	/**
	 * Same flow as the card message, but with type mapshare; lng and lat are passed through as
	 * strings unparsed.
	 */
	public void sendLocationMsg(String currentUserId,
	                            String lng,
	                            String lat,
	                            String mapImage,
	                            String name,
	                            String address,
	                            String currentUserToken,
	                            String receiverId,
	                            String receiverToken,
	                            final StatusListener listener) {
		KMMsgContentReq msgContentReq = new KMMsgContentReq(MSG_TYPE_MAP_SHARE, currentUserToken, currentUserId,
				receiverToken, receiverId);

		chatClient.sendLocationMsg(currentUserId, msgContentReq, lng, lat, mapImage, name, address,
				new ResultCallback<Void, ApiError>() {
					@Override
					public void onFail(ApiError apiError) {
						if (listener != null && apiError != null) {
							listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
						}
					}

					@Override
					public void onSuccess(Void result) {
						if (listener != null) {
							listener.onSuccess(null);
						}
					}
				});
	}

	/**
	 * Two stages: upload the audio bytes, then send a message that references the upload. A
	 * failure at either stage goes to the same listener. On success the listener receives the
	 * uploaded file's getTurl() string.
	 */
	protected void sendPrivateAudioMsg(String audioPath, int audioDuration,
	                                   String senderId,
	                                   String senderToken,
	                                   String receiverId,
	                                   String receiverToken,
	                                   final StatusListener listener) {
		// The whole file is read into memory. A null result stops here with code -1, before any
		// network call.
		byte[] audioFileData = FileUtils2.readBytes(audioPath);
		if (audioFileData == null) {
			if (listener != null) {
				listener.onFail(-1, "audio path is null");
			}
			return;
		}
		this.uploadClient.uploadSiteAudio(audioFileData, new ResultCallback<UploadResp, ApiError>() {
			@Override
			public void onFail(ApiError apiError) {
				if (listener != null && apiError != null) {
					listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
				}
			}

			@Override
			public void onSuccess(final UploadResp fileResp) {
				KMMsgContentReq msgContentReq = new KMMsgContentReq(MSG_TYPE_AUDIO, senderToken, senderId,
						receiverToken, receiverId);
				chatClient.sendPrivateAudioMsg(senderId, audioDuration, msgContentReq, fileResp,
						new ResultCallback<Void, ApiError>() {
							@Override
							public void onFail(ApiError apiError) {
								if (listener != null && apiError != null) {
									listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
								}
							}

							@Override
							public void onSuccess(Void result) {
								if (listener != null) {
									listener.onSuccess(fileResp.getTurl());
								}
							}
						});
			}
		});
	}

	/**
	 * Compresses the image with default Tiny options, then uploads it and sends the message, as
	 * for audio. If compression fails, the original file at imgPath is uploaded instead. Upload
	 * progress goes to progressListener.
	 */
	protected void sendPrivateImageMsg(String imgPath,
	                                   String senderId,
	                                   String senderToken,
	                                   String receiverId,
	                                   String receiverToken,
	                                   final StatusListener listener,
	                                   final ProgressListener progressListener) {

		Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
		Tiny.getInstance().source(imgPath).asFile().withOptions(options).compress((isSuccess, outfile, t) -> {
			// Example: if isSuccess is false, outfile is ignored and the bytes come from imgPath.
			byte[] fileData = FileUtils2.readBytes(isSuccess ? outfile : imgPath);
			if (fileData == null) {
				if (listener != null) {
					listener.onFail(-1, "image path is null");
				}
				return;
			}
			uploadClient.uploadSiteImage(fileData, new ResultCallback<UploadResp, ApiError>() {
				@Override
				public void onFail(ApiError apiError) {
					if (listener != null && apiError != null) {
						listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
					}
				}

				@Override
				public void onSuccess(final UploadResp fileResp) {
					KMMsgContentReq msgContentReq = new KMMsgContentReq(MSG_TYPE_IMAGE, senderToken, senderId,
							receiverToken, receiverId);
					// Images go through sendPrivateFileMsg with type image; the success value is
					// the uploaded getTurl() string.
					chatClient.sendPrivateFileMsg(senderId, msgContentReq, fileResp,
							new ResultCallback<Void, ApiError>() {
								@Override
								public void onFail(ApiError apiError) {
									if (listener != null && apiError != null) {
										listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
									}
								}

								@Override
								public void onSuccess(Void result) {
									if (listener != null) {
										listener.onSuccess(fileResp.getTurl());
									}
								}
							});
				}
			}, progressListener);
		});

	}

	/**
	 * Needs no upload, so this is a single HTTP call; success reports null.
	 */
	protected void sendPrivateTextMsg(String msgContent,
	                                  String senderId,
	                                  String senderToken,
	                                  String receiverId,
	                                  String receiverToken,
	                                  final StatusListener listener) {
		KMMsgContentReq msgContentReq = new KMMsgContentReq(MSG_TYPE_TEXT, senderToken, senderId, receiverToken,
				receiverId);

		chatClient.sendPrivateTextMsg(senderId, msgContentReq, msgContent, new ResultCallback<Void, ApiError>() {
			@Override
			public void onFail(ApiError apiError) {
				if (listener != null && apiError != null) {
					listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
				}
			}

			@Override
			public void onSuccess(Void result) {
				if (listener != null) {
					listener.onSuccess(null);
				}
			}
		});
	}

	/**
	 * Unlike audio and image, the upload takes the path, not bytes read here, so an unreadable
	 * file shows up as an upload failure. Success hands the listener the whole UploadResp rather
	 * than a URL string.
	 */
	protected void sendPrivateVideoMsg(String videoPath, int videoDuration,
	                                   String senderId,
	                                   String senderToken,
	                                   String receiverId,
	                                   String receiverToken,
	                                   final StatusListener listener,
	                                   final ProgressListener progressListener) {
		this.uploadClient.uploadSiteVideo(videoPath, new ResultCallback<UploadResp, ApiError>() {
			@Override
			public void onFail(ApiError apiError) {
				if (listener != null && apiError != null) {
					listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
				}
			}

			@Override
			public void onSuccess(final UploadResp fileResp) {
				KMMsgContentReq msgContentReq = new KMMsgContentReq(MSG_TYPE_VIDEO, senderToken, senderId,
						receiverToken, receiverId);
				chatClient.sendPrivateVideoMsg(senderId, videoDuration, msgContentReq, fileResp,
						new ResultCallback<Void, ApiError>() {
							@Override
							public void onFail(ApiError apiError) {
								if (listener != null && apiError != null) {
									listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
								}
							}

							@Override
							public void onSuccess(Void result) {
								if (listener != null) {
									listener.onSuccess(fileResp);
								}
							}
						});
			}
		}, progressListener);
	}

	/**
	 * Returns without calling the listener when roomId is empty or the message or its content is
	 * null. Only text messages are sent; any other type also returns silently.
	 */
	protected void sendRoomMsg(String roomId, KumanMessage message, final StatusListener listener) {
		if (TextUtils.isEmpty(roomId) || message == null || message.getContent() == null) {
			return;
		}
		if (MSG_TYPE_TEXT.equals(message.getMsgType())) {
			// The content is JSON for a LiveTextMsg, which supplies the sender id and the text.
			// The room token comes from config.
			LiveTextMsg msgContent = JSON.parseObject(message.getContent(), LiveTextMsg.class);
			chatClient.sendRoomMsg(mToken, msgContent.getUserId(), roomId,
					message.getMsgType(), msgContent.getContent(), new ResultCallback<Void, ApiError>() {
						@Override
						public void onFail(ApiError apiError) {
							if (listener != null && apiError != null) {
								listener.onFail(apiError.getErrorCode(), apiError.getErrorMsg());
							}
						}

						@Override
						public void onSuccess(Void result) {
							if (listener != null) {
								listener.onSuccess(null);
							}
						}
					});
		}
	}

	/**
	 * Source-only retention: the annotation is gone after compilation and has no runtime effect.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
	public @interface ConversationType {

	}

	@Retention(RetentionPolicy.SOURCE)
	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
	public @interface MessageType {

	}

	/**
	 * Callbacks for chat-room messages, one per message type, each receiving the already-parsed
	 * payload class. The instance registered via setOnReceiveChatRoomMsgListener is handed to the
	 * socket listener in connect.
	 */
	public interface OnReceiveLiveMsgListener {

		/**
		 * 收到初始化消息
		 */
		boolean onReceivedInitMsg(KumanMessage message);

		/**
		 * 收到文本消息
		 */
		boolean onReceivedTextMsg(LiveTextMsg message);

		/**
		 * 收到图片消息
		 */
		boolean onReceivedImageMsg(LiveImageMsg message);

		/**
		 * 收到视频消息
		 */
		boolean onReceivedVideoMsg(KumanMessage message);

		/**
		 * 收到音频消息
		 */
		boolean onReceivedAudioMsg(KumanMessage message);

		/**
		 * 收到礼物消息
		 */
		boolean onReceivedGiftMsg(LiveGiftMsg message);

	}

	/**
	 * Callbacks for private messages. Unlike the room listener, most methods also get the
	 * WebSocket the message arrived on. The instance is captured in connect.
	 */
	public interface OnReceivePrivateMsgListener {

		/**
		 * 收到初始化消息
		 */
		boolean onReceivedInitMsg(KumanMessage message);

		/**
		 * 收到文本消息
		 */
		boolean onReceivedTextMsg(WebSocket webSocket, PrivateTextMsg message);

		/**
		 * 收到图片消息
		 */
		boolean onReceivedImageMsg(WebSocket webSocket, PrivateImageMsg message);

		/**
		 * 收到视频消息
		 */
		boolean onReceivedVideoMsg(WebSocket webSocket, PrivateVideoMsg message);

		/**
		 * 收到音频消息
		 */
		boolean onReceivedAudioMsg(WebSocket webSocket, PrivateAudioMsg message);

		/**
		 * 收到link消息
		 */
		boolean onReceiveLinkMsg(WebSocket webSocket, PrivateLinkMsg message);

		/**
		 * 收到地图分享消息
		 */
		boolean onReceivedLocationMsg(WebSocket webSocket, PrivateLocationMsg message);

		/**
		 * 收到名片分享消息
		 */
		boolean onReceivedRecFriendMsg(WebSocket webSocket, PrivateRecFriendMsg message);

		/**
		 * 收到apply消息
		 */
		boolean onReceivedApplyMsg(WebSocket webSocket, PrivateApplyMsg message);

	}

	public static final String CONVERSATION_TYPE_NONE = "";

	/**
	 * 单聊
	 */
	public static final String CONVERSATION_TYPE_PRIVATE = "member";

	/**
	 * 聊天室
	 */
	public static final String CONVERSATION_TYPE_CHATROOM = "chat";

	/**
	 * 初始化消息
	 */
	public static final String MSG_TYPE_INIT = "init";

	/**
	 * 文本消息
	 */
	public static final String MSG_TYPE_TEXT = "text";

	/**
	 * 视频消息
	 */
	public static final String MSG_TYPE_VIDEO = "video";

	/**
	 * 图片消息
	 */
	public static final String MSG_TYPE_IMAGE = "image";

	/**
	 * 音频消息
	 */
	public static final String MSG_TYPE_AUDIO = "audio";

	/**
	 * 礼物消息
	 */
	public static final String MSG_TYPE_GIFT = "gift";

	/**
	 * link消息
	 */
	public static final String MSG_TYPE_LINK = "link";

	/**
	 * 地图分享消息
	 */
	public static final String MSG_TYPE_MAP_SHARE = "mapshare";

	/**
	 * 名片分享消息
	 */
	public static final String MSG_TYPE_REC_FRIEND = "recfriend";

	/**
	 * Apply messages have a receiving callback, onReceivedApplyMsg, but no send method in this
	 * class.
	 */
	public static final String MSG_TYPE_APPLY = "apply";


	/**
	 * Passed into KMWebSocketListener by connect; one instance belongs to one socket.
	 */
	public interface OnConnectListener {

		/**
		 * IM服务器连接成功
		 */
		void onConnected();

		/**
		 * IM服务器断开
		 */
		void onDisconnect();

	}

	/**
	 * The success value depends on the call: null for text, card, location, room and join; a URL
	 * string for audio and image; the UploadResp for video; the push SDK response for disconnect.
	 * Failures raised locally use code -1.
	 */
	public interface StatusListener {

		void onSuccess(Object response);

		void onFail(int code, String msg);

	}

}
