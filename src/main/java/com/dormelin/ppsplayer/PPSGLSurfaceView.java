/*
 * A GLSurfaceView that draws video in one of two modes: a hard mode where PPSProgram draws from a
 * SurfaceTexture whose public Surface wraps it, and a soft mode where GLProgram uploads planar YUV
 * bytes kept in three direct ByteBuffers. Callers size the buffers with update(width, height),
 * feed frames with update(y, u, v), and change modes with switchmode. On the GL thread,
 * onDrawFrame picks the active program each frame. The renderer's monitor guards the buffers and
 * the mode between the calling thread and the GL thread. A snapshot requested from any thread is
 * written right after the next hard-mode draw.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PPSGLSurfaceView extends GLSurfaceView {
	PPSRenderer renderer;
	public Surface surface;
	public SurfaceTexture texture;
	public int videoWidth ;
	public int videoHeight ;
	public int screenWidth;
	public int screenHeight;

	/**
	 * The renderer draws from its own copy of the size, so the setters write both copies to keep
	 * them equal.
	 */
	void setVideoWidth(int videoWidth){
		this.videoWidth = videoWidth;
		renderer.videoWidth = videoWidth;
	}

	void setVideoHeight(int videoHeight){
		this.videoHeight = videoHeight;
		renderer.videoHeight = videoHeight;
	}

	@Deprecated
	public PPSGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Deprecated
	public PPSGLSurfaceView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * This pushes the size to the program before any onSurfaceChanged call, which later overwrites
	 * it with the real surface size.
	 */
	public PPSGLSurfaceView(Context context,int width,int height){
		super(context);
		init(context);
		screenHeight = height;
		screenWidth = width;
		renderer.program.screenHeight = screenHeight;
		renderer.program.screenWidth = screenWidth;
	}


	public void clearblack(){
		if (renderer != null){
			renderer.clearblack();
		}
	}

	/**
	 * The GLES 2 context version must be set before setRenderer. getSurfaceTexture reads
	 * renderer.program, so it must come after the renderer is created.
	 */
	private void init(Context context) {
		setEGLContextClientVersion(2);
		renderer = new PPSRenderer();
		setRenderer(renderer);
		getSurfaceTexture();
	}

	class PPSRenderer implements GLSurfaceView.Renderer {
		public int videoWidth, videoHeight;
		public ByteBuffer y, u, v;

		private final static String TAG = "PPSRenderer";
		private PPSProgram program = new PPSProgram();

		private GLProgram prog = new GLProgram();
		public int HARD_DECODE_MODE = 0;
		public int SOFT_DECODE_MODE = 1;
		public int decode_mode = HARD_DECODE_MODE;
		boolean snapshotPending = false;

		public String filepath = null;

		private CameraPlayerListener cameraPlayerListener;

		private int changeVideo =0;

		/**
		 * This runs on the GL thread straight after program.draw, so it reads back the frame just
		 * drawn at the current screen size. The pending flag is cleared on success or on an I/O
		 * error. If compress returns false, the flag stays set and the next frame tries again.
		 */
		final void saveSnapshot(GL10 gl){
			if(snapshotPending && decode_mode == HARD_DECODE_MODE){
			Bitmap	b = program.createBitmapFromGLSurface(0,0,PPSGLSurfaceView.this.screenWidth,PPSGLSurfaceView.this.screenHeight ,gl);
				File file = new File(filepath);
			    FileOutputStream out = null;
			    try {
			        out = new FileOutputStream(file);
			        if (b.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
			        	out.flush();
			            out.close();
			            cameraPlayerListener.PPSuccessHandler(filepath);
			            snapshotPending = false;
			        }else {
			        	cameraPlayerListener.PPSuccessHandler("snapshot failed");
			        }
			    } catch (FileNotFoundException e) {
			    	cameraPlayerListener.PPFailureError(e.toString());
			    	snapshotPending = false;
			    } catch (IOException e) {
			    	cameraPlayerListener.PPFailureError(e.toString());
			    	snapshotPending = false;
			    } finally {
			    	if (out != null) {
			    		try {
			    			out.close();
			    		} catch (IOException e) {
			    		}
			    	}
			    }	
			}
		}
		
		final void requestSnapshot(String filepath,CameraPlayerListener listener){
			this.filepath = filepath;
			snapshotPending = true;
			cameraPlayerListener = listener;
		}
		
		
		/**
		 * This makes a black frame: Y is 0 and U and V are 128, the neutral chroma value. For a
		 * 640x480 frame, Y has 307200 bytes and each chroma plane has 76800. update copies only in
		 * soft mode.
		 */
		public void clearblack(){
			GLES20.glClearColor(0, 0, 0, 1.0f);

			if (videoHeight <= 0 || videoWidth <= 0)
				return;

			int y_size = videoWidth * videoHeight;
			// The chroma planes are a quarter of the Y size, as in 4:2:0 layout with half width
			// and half height.
			int uv_size = y_size / 4;

			synchronized (this) {
				byte[] y = new byte[y_size];
				byte[] u = new byte[uv_size];
				byte[] v = new byte[uv_size];

				for (int i = 0; i < uv_size; i++) {
					u[i] = (byte) 128;
					v[i] = (byte) 128;
				}

				for (int i = 0; i < y_size; i++) {
					y[i] = (byte) 0;
				}
				update(y, u, v);
			}
		}

		public synchronized int move3(float beforedis,float allpreDis,float dis,float p){
			if (decode_mode == HARD_DECODE_MODE){
				return program.move3(beforedis,allpreDis,dis,p);
			}else{
				return prog.move2(beforedis,allpreDis,dis,p);
			}
		}

		/**
		 * Going to hard mode deletes both programs and sets up the hard texture again. Going to
		 * soft mode deletes both, and onDrawFrame builds the soft program when it reports not
		 * built.
		 */
		public synchronized void switchmode(int mode) {
			if (mode == decode_mode) {
				return;
			} else if (mode == HARD_DECODE_MODE) {
				decode_mode = HARD_DECODE_MODE;
				prog.glDeleteProgram();
				program.glDeleteProgram();
				program.initTexture();
			} else if (mode == SOFT_DECODE_MODE) {
				decode_mode = SOFT_DECODE_MODE;
				program.glDeleteProgram();
				prog.glDeleteProgram();
			}
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			Log.e("ppsdk" , "onSurfaceChanged " + width + " " + height);
			GLES20.glViewport(0, 0, width, height);
			// The view and the program keep the same size as the viewport, because the snapshot
			// read-back and the soft-mode viewport use it.
			program.screenWidth = width;
			program.screenHeight = height;
			PPSGLSurfaceView.this.screenHeight = height;
			PPSGLSurfaceView.this.screenWidth = width;
		}

		@Override
		public synchronized void onDrawFrame(GL10 gl) {
			if (decode_mode == HARD_DECODE_MODE){
				// A handle that is not positive means the hard program is missing, so it is
				// rebuilt before drawing.
				if (program.program <= 0){
					program.glDeleteProgram();
					program.initTexture();
				}
				program.draw();
				saveSnapshot(gl);
			}else if (decode_mode == SOFT_DECODE_MODE){
				// This builds the soft program the first time once a size is known, and seeds the
				// buffers with a black frame so the first upload has data.
				if (!prog.isProgramBuilt() && videoWidth != 0 && videoHeight != 0) {
					prog.buildProgram();
					Log.e("ppsdk" , "buildProgram " + videoWidth+ " " + videoHeight);
					int y_size = videoWidth * videoHeight;
					int uv_size = y_size / 4;
					byte[] y = new byte[y_size];
					byte[] u = new byte[uv_size];
					byte[] v = new byte[uv_size];

					for (int i = 0; i < uv_size; i++) {
						u[i] = (byte) 128;
						v[i] = (byte) 128;
					}

					for (int i = 0; i < y_size; i++) {
						y[i] = (byte) 0;
					}
					update(y, u, v);
				}

				// y stays null until update(width, height) allocates the buffers, so nothing is
				// drawn before then.
				if (y != null) {

					try {
						y.position(0);
						u.position(0);
						v.position(0);
						// The position is reset before upload, because put in update leaves it at
						// the end of the written data.
						if (y.array().length == 0 || u.array().length == 0  || v.array().length == 0 ){
							return;
						}
						// If a plane's size does not match the video size and an
						// IndexOutOfBoundsException is thrown, the frame is skipped.
						prog.buildTextures(y, u, v, videoWidth, videoHeight);
						gl.glViewport(0,0,PPSGLSurfaceView.this.screenWidth,PPSGLSurfaceView.this.screenHeight);
						prog.drawFrame();
					} catch (java.lang.IndexOutOfBoundsException e) {

					}
				}
			}
		}

		/**
		 * clear resets each position to 0, so every frame overwrites from the start. A source
		 * longer than its buffer makes put throw.
		 */
		public void update(byte[] y, byte[] u, byte[] v) {
			if (decode_mode == SOFT_DECODE_MODE) {
				synchronized (this) {
					this.y.clear();
					this.u.clear();
					this.v.clear();
					this.y.put(y, 0, y.length);
					this.u.put(u, 0, u.length);
					this.v.put(v, 0, v.length);
				}
			}
		}
		
		
		public synchronized void update(int width, int height) {
			try {
				// Buffers are reallocated when either dimension changes or they are missing or of
				// the wrong size.
				if (width > 0 && height > 0 && (this.y == null || this.y.capacity() != width * height
						|| width != videoWidth || height != videoHeight)) {
					// For 1280x720, Y is 921600 bytes and U and V are 230400 bytes each.
					videoWidth = width;
					videoHeight = height;
					int yarraySize = width * height;
					int uvarraySize = yarraySize / 4;

					this.y = null;

					this.u = null;

					this.v = null;

					// If allocation throws OutOfMemoryError, it is caught below and the method
					// returns without seeding a frame.
					this.y = ByteBuffer.allocateDirect(yarraySize);
					this.u = ByteBuffer.allocateDirect(uvarraySize);
					this.v = ByteBuffer.allocateDirect(uvarraySize);

					byte[] y = new byte[yarraySize];
					byte[] u = new byte[uvarraySize];
					byte[] v = new byte[uvarraySize];
					int i = 0;
					for ( i = 0; i < uvarraySize; i++) {
						u[i] = (byte) 128;
						v[i] = (byte) 128;
					}

					for ( i = 0; i < yarraySize; i++) {
						y[i] = (byte) 0;
					}
					// This seeds the buffers black. In hard mode the call copies nothing.
					update(y, u, v);
				}
			}catch (OutOfMemoryError eM){
				;
			}

		}

		/**
		 * The zoom request is sent to whichever program matches the current mode, as move3 does.
		 */
		public synchronized int zoom3(float dis,float centerx,float centery){
			if (decode_mode == HARD_DECODE_MODE){
				return program.zoom3(dis,centerx,centery);
			}else {
				return prog.zoom2(dis,centerx,centery);
			}
		}
	}

	public PPSRenderer getGLFrameRenderer() {
		return renderer;
	}

	/**
	 * The texture and Surface are created once. init calls this, so both exist once the view is
	 * constructed.
	 */
	public SurfaceTexture getSurfaceTexture(){
		if (texture == null){
			texture = renderer.program.createSurfaceTexture();
			surface = new Surface(texture);
		}
		return texture;
	}


}
