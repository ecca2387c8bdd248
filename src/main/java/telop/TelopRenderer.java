/*
 * Draws karaoke captions with OpenGL ES 2.0 in two passes: decoded glyph bitmaps are copied into
 * two RGB565 atlas textures, each glyph is drawn from its atlas into 1024×164 line regions of a
 * 2048×2048 offscreen texture, and those regions are then composited onto a 960×540 logical screen
 * letterboxed inside the surface. The GLSurfaceView callbacks drive it: onSurfaceCreated builds
 * shaders, textures and the framebuffer, onSurfaceChanged computes the scale, viewport and
 * projection matrices, and onDrawFrame fetches the current Scene from TelopDecoder and runs
 * updateTextures, renderToFramebuffer and drawToScreen in that order. The red channel of a sampled
 * texel carries fill coverage and the blue channel edge coverage, which the screen shader turns
 * into each material's font and edge colours. All GL state lives in the public arrays and matrices
 * of this object, and its GL calls need the context current, as it is inside the Renderer
 * callbacks.
 */
package telop;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import karaoke.player.PlayerService;

import karaoke.KaraokeLog;

import render.data.Frame;
import render.data.Material;
import render.data.Scene;
import render.data.Vertex;
import render.data.VertexGroup;

import decoder.TelopDecoder;

/*
 *	テロップレンダラ。
 */

public class TelopRenderer implements GLSurfaceView.Renderer
{
	static final String TAG = "TelopRenderer";
	/* uniform index. */
	public int[]	uniformLocations = new int[5];
	/**
	 * uniformLocations holds, for programs[0], the locations of modelViewProjection, textureSize,
	 * textureControl, fontColor and edgeColor in that order; this array holds the first three of
	 * those for programs[1], whose fragment shader has no colour uniforms.
	 */
	public int[]	fboUniformLocations = new int[3];
	/* model matrix. */
	public float[]		screenMatrix = new float[16];
	/**
	 * screenMatrix maps the 960×540 logical screen (origin top-left, y down) and fboMatrix one
	 * 1024×164 line region (origin bottom-left, y up) to clip space; both start as all zeros and
	 * are only usable after setupMVP replaces them in onSurfaceChanged.
	 */
	public float[]		fboMatrix = new float[16];
	/* ShaderProgram object. */
	public int[]	programs = new int[2];
	/* Texture object. */
	public int[]	textures = new int[3];
	/* Framebuffer Object. */
	public int[]	framebuffers = new int[2];
	/* Renderbuffer. */
	public int[]	renderbuffers = new int[1];
	/* Vertex and Fragment shader. */
	public int[]	vertexShaders = new int[2];
	/**
	 * Index 0 of programs, vertexShaders and fragmentShaders is the screen-composite program built
	 * on fontShaderSource, index 1 the offscreen program built on colorShaderSource; both share
	 * vertexShaderSource. textures[0] is the 2048² atlas with 106-pixel cells, textures[1] the
	 * 1024² atlas with 50-pixel cells, textures[2] the offscreen colour target; framebuffers[0] is
	 * the offscreen FBO and framebuffers[1] the surface's framebuffer captured on the first frame.
	 */
	public int[]	fragmentShaders = new int[2];
	/* Buffer implementation for save vertex data. */
	public FloatBuffer	vertexBuffer;
	/* Vertex data (default) */
	public final float	vertexData[] = {	/* Position					Texcoord	*/
		-0.5f,  -0.5f,  0.5f, 0.0f, 0.0f,
				0.5f,  -0.5f,  0.5f, 1.0f, 0.0f,
				0.5f,   0.5f,  0.5f, 1.0f, 1.0f,
				-0.5f,  -0.5f,  0.5f, 0.0f, 0.0f,
				-0.5f,   0.5f,  0.5f, 0.0f, 1.0f,
				0.5f,   0.5f,  0.5f, 1.0f, 1.0f };
	/* Shader Source Code. */
	public final String	vertexShaderSource =
  "uniform mat4 modelViewProjection;\n"
  +"uniform vec2 textureSize;\n"
  +"uniform vec2 textureControl;\n"
  +"attribute vec4 position;\n"
  +"attribute vec2 textureCoord;\n"
	+"varying highp vec2 vTexture;\n"
	+"void main() {\n"
  +"  gl_Position = modelViewProjection * position;\n"
	+"  vTexture = vec2((textureCoord.x * textureSize.x), (textureCoord.y * textureSize.y)) + textureControl;\n"
	+"}\n";
	/**
	 * Screen pass shader: the sampled red channel weights fontColor and the blue channel weights
	 * edgeColor, so a texel of (1,0,0) shows pure font colour, (0,0,1) pure edge colour, and
	 * (0,0,0) outputs zero, which leaves the screen unchanged under the blend set in setupGL.
	 */
	public final String	fontShaderSource =
  "precision mediump float;\n"
	+"varying highp vec2 vTexture;\n"
  +"uniform sampler2D sTexture;\n"
  +"uniform lowp vec4 fontColor;\n"
  +"uniform lowp vec4 edgeColor;\n"
	+"void main() {\n"
  +"  highp vec4 sampleColor = texture2D(sTexture, vTexture);\n"
	+"  gl_FragColor   = fontColor * sampleColor.x + edgeColor * sampleColor.z;\n"
	+"}\n";
	/**
	 * Offscreen pass shader: it rewrites a glyph texel as pure red weighted by its red channel
	 * plus pure blue weighted by its blue channel, so coverage stays in the channels the screen
	 * shader reads; green is dropped and alpha becomes red plus blue coverage.
	 */
	public final String	colorShaderSource =
  "precision mediump float;\n"
	+"varying highp vec2 vTexture;\n"
  +"uniform sampler2D sTexture;\n"
	+"void main() {\n"
  +"  highp vec4 sampleColor = texture2D(sTexture, vTexture);\n"
  +"  lowp vec4 red = vec4(1.0, 0.0, 0.0, 1.0);\n"
  +"  lowp vec4 blue = vec4(0.0, 0.0, 1.0, 1.0);\n"
	+"  gl_FragColor   = red * sampleColor.x + blue * sampleColor.z;\n"
	+"}\n";
	/**
	 * Starting point for both projection matrices built in setupMVP; it is cloned there so this
	 * array itself is never modified.
	 */
	public final float	 identityMatrix[] = {
			1.0f, 0.0f, 0.0f, 0.0f,
			0.0f, 1.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 1.0f, 0.0f,
			0.0f, 0.0f, 0.0f, 1.0f
	};

	/**
	 * Set by setupGL; the next onDrawFrame reads the framebuffer bound by the surface view into
	 * framebuffers[1] and clears the flag without drawing.
	 */
	public boolean needsSetup;
	/**
	 * Set by tearDownGL and cleared by setupGL; while true, onDrawFrame makes no GL calls at all.
	 */
	public boolean released;
	/**
	 * Set in onSurfaceCreated so that one more frame after the setup frame returns without
	 * drawing; together with needsSetup, the first two frames draw nothing.
	 */
	public boolean skipFrame;

	/**
	 * Size in pixels of the letterboxed 16:9 area, computed in onSurfaceChanged and truncated to
	 * whole pixels there.
	 */
	public float viewWidth, viewHeight;
	/**
	 * Pixel offsets of that area from the surface's lower-left corner, half of the spare width or
	 * height.
	 */
	public float viewOffsetX, viewOffsetY;

	/* テロップデータ。 */
	public Scene telopData = new Scene();
	/* レンダリングスケール */
	public float screenScale = 1.0f;

	/**
	 * Packs vertexData, two triangles covering a unit square centred on the origin at z 0.5 with
	 * each vertex given as x, y, z then u, v, into a direct native-order buffer so GL can read it
	 * as a client-side attribute array; position is reset to 0 for setupGL.
	 */
	public TelopRenderer()
	{
		/* create vertex buffer and make buffer vertex data. */
		vertexBuffer = ByteBuffer.allocateDirect( vertexData.length * 4 ).order( ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put( vertexData).position( 0 );

		KaraokeLog.log( TAG, "TelopRenderer Constructor End" );
	}

	/**
	 * loadShader - 引数に応じたシェーダプログラムを読み込む
	 * @param type - VERTEX_SHADER or FRAGMENT_SHADER
	 * @param id -プログラムタイプ
	 * @return - id of the shader
	 */
	public final int compileShader( int type, int id )
	{
		// Every vertex shader uses vertexShaderSource whatever the id; fragment id 0 gives
		// fontShaderSource and id 1 colorShaderSource. Returns 0 for an unknown type or id or a
		// failed compile, deleting the shader object in the last case, so callers test the result
		// for 0.
		IntBuffer	compiled = IntBuffer.allocate(1);
		String		shaderSource = null;
		int			shader;

		/* get shader source data and attach from type and id. */
		if( type == GLES20.GL_VERTEX_SHADER ){
			shaderSource = vertexShaderSource;
		}else if( type == GLES20.GL_FRAGMENT_SHADER ){
			if( id == 0 ){
				shaderSource = fontShaderSource;
			}else if( id == 1 ){
				shaderSource = colorShaderSource;
			}else{ KaraokeLog.warn( TAG,"Not found program type" ); }
		}else{ KaraokeLog.warn( TAG,"Not found shader type" ); return 0; }
		if( shaderSource == null ){ KaraokeLog.warn( TAG,"Failed to load vertex shader" ); return 0; }
		shader = GLES20.glCreateShader( type );
		GLES20.glShaderSource( shader, shaderSource );
		checkGlError( "glShaderSource" );
		GLES20.glCompileShader( shader );
		checkGlError( "glCompileShader" );
		GLES20.glGetShaderiv( shader, GLES20.GL_COMPILE_STATUS, compiled );
		checkGlError( "glGetShaderiv" );
		if( compiled.get( 0 ) == 0 ){
			GLES20.glDeleteShader( shader );
			shader = 0;
		}
		return shader;
	}

	/**
	 *	checkGlError
	 */
	public final void checkGlError( String name )
	{
		// glGetError reports one flag per call, so this loops until all pending flags are drained;
		// each is logged with the given label and nothing is thrown, so callers carry on after an
		// error.
		int error;
		while( (error = GLES20.glGetError()) != GLES20.GL_NO_ERROR ){
			KaraokeLog.warn( TAG, name+ ": glError " + error );
		}
	}

	/**
	 * createfBuffer
	 */
	public final boolean createFramebuffer()
	{
		KaraokeLog.log( TAG,"TelopRenderer createFBO Start" );
		// Attaches textures[2], which initTextures allocates at 2048×2048, as colour and a
		// 2048×2048 16-bit depth renderbuffer as depth, so initTextures must run first. The
		// binding active on entry is saved here and restored at the end so the caller's
		// framebuffer stays current.
		int[] oldFBO = new int[1];
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textures[2] );
		checkGlError("glBindTexture");

		GLES20.glGetIntegerv( GLES20.GL_FRAMEBUFFER_BINDING, oldFBO, 0 );
		/* FBOを作成し、テクスチャをカラーバッファとして接続 */
		GLES20.glGenFramebuffers( 1, framebuffers, 0 );
		checkGlError( "glGenFramebuffers 1" );
		GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, framebuffers[0] );
		checkGlError( "glBindFramebuffer 1" );
		GLES20.glFramebufferTexture2D( GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[2], 0 );
		checkGlError( "glFramebufferTexture2D 1" );

		/* DepthBufferを作成 */
		GLES20.glGenRenderbuffers( 1, renderbuffers, 0 );
		checkGlError( "glGenRenderbuffers 1" );
		GLES20.glBindRenderbuffer( GLES20.GL_RENDERBUFFER, renderbuffers[0] );
		checkGlError( "glBindRenderbuffer 1" );
		// The depth size matches the colour texture, since ES 2.0 treats attachments of different
		// sizes as an incomplete framebuffer.
		GLES20.glRenderbufferStorage( GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, 2048, 2048 );
		checkGlError( "glRenderbufferStorage 1" );
		GLES20.glFramebufferRenderbuffer( GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbuffers[0] );
		checkGlError( "glFramebufferRenderbuffer 1" );
		// An incomplete framebuffer returns false before the restore steps, and setupGL then
		// returns -1.
		if( GLES20.glCheckFramebufferStatus( GLES20.GL_FRAMEBUFFER ) != GLES20.GL_FRAMEBUFFER_COMPLETE ){ KaraokeLog.warn( TAG,"Error: CreateRenderTexture 1" ); return false; }

		/* FBOのテクスチャをリセット */
		GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
		checkGlError( "glClearColor fbo 1" );
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
		checkGlError( "glClearColor fbo 1" );

		/* FBOとテクスチャのバインドを逆から解除 */
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
		checkGlError( "glBindTexture default" );
		GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, oldFBO[0] );
		checkGlError( "glBindFramebuffer default" );

		KaraokeLog.log( TAG,"TelopRenderer createFBO End" );
		return true;
	}

	/**
	 * linkProgram
	 */
	public final boolean linkProgram( int prog )
	{
		// Reports only the link status; on false the callers in loadShaders delete the shaders and
		// the program.
		IntBuffer	linked = IntBuffer.allocate(1);

		GLES20.glLinkProgram( prog );
		GLES20.glGetProgramiv( prog, GLES20.GL_LINK_STATUS, linked );
		return linked.get( 0 ) != 0;
	}

	/**
	 * 文字をフレームバッファにレンダリング。
	 */
	public final void renderToFramebuffer()
	{
		/* 文字数が０文字ならやらない。 */
		if( telopData.getGroups().size() > 0 ){
			/* シェーダー設定 */
			GLES20.glUseProgram( programs[1] );
			checkGlError( "glUseProgram fbo 1" );

			/* FBOの初期化 */
			GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, framebuffers[0] );
			checkGlError( "glBindFramebuffer fbo 1" );
			// Each group owns a 1024×164 region of the offscreen texture at (getX, getY) in texels
			// from its lower-left corner; colour and depth are cleared inside a scissor so other
			// groups' lines survive, then the viewport is set to that region so fboMatrix's
			// 1024×164 space lands on it.
			for( VertexGroup vertexGroup : telopData.getGroups() ){
				/* シザーテストを使って、消す場所を決める。 */
				GLES20.glEnable( GLES20.GL_SCISSOR_TEST );
				checkGlError( "glEnable GL_SCISSOR_TEST" );
				GLES20.glScissor( vertexGroup.getX(), vertexGroup.getY(), 1024, 164 );
				checkGlError( "glScissor" );
				/* FBOのテクスチャをリセット */
				GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
				checkGlError( "glClearColor fbo 1" );
				GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
				checkGlError( "glClear fbo 1" );
				/* シザーテストを無効に戻す。 */
				GLES20.glDisable( GLES20.GL_SCISSOR_TEST );
				checkGlError( "glDisable GL_SCISSOR_TEST" );
				/* ビューポートをグループの領域に合わせる。 */
				GLES20.glViewport( vertexGroup.getX(), vertexGroup.getY(), 1024, 164 );
				checkGlError( "glViewport fbo" );

				/* VertexGroup毎に、すべての文字へ処理をする。 */
				int i = 0;
				// i counts drawn characters within the group and sets each one's depth offset;
				// skipped characters do not advance it.
				for( Vertex character : vertexGroup.getVertices() ){
					float[] fbMat;
					float charSize;
					float texSize;

					/* size */
					switch( character.getIndex() ){
						// Index 0 selects the 2048 atlas with 106-pixel cells and index 1 the 1024
						// atlas with 50-pixel cells, the same pairs updateTextures uses when
						// uploading cells.
						case 0:
							GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textures[0] );
							checkGlError("glBindTexture char1");
							texSize = 2048.0f;
							charSize = 106.0f;
							break;
						case 1:
							GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textures[1] );
							checkGlError("glBindTexture ruby");
							texSize = 1024.0f;
							charSize = 50.0f;
							break;
						default:
							KaraokeLog.warn( TAG, "\u30c6\u30af\u30b9\u30c1\u30e3ID\u306e\u6307\u5b9a\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002 id=" + character.getIndex() );
							// Unknown index: nothing is drawn for this character and i is not
							// advanced.
							continue;
					}
					/* モデルビュー行列設定 */
					fbMat = fboMatrix.clone();
					// translateM and scaleM post-multiply, so a vertex is scaled by charSize
					// first, then moved by the character position, then by half a cell: the
					// centred unit quad ends with its lower-left corner at (getX, getY). Example:
					// charSize 106 at (200, 10) covers x 200..306 and y 10..116 of the region.
					// Each character's z drops by 0.01, so later characters lie nearer and pass
					// the depth test over earlier overlapping ones.
					Matrix.translateM( fbMat, 0, charSize / 2.0f, charSize / 2.0f, (float)i * -0.01f );
					checkGlError( "GLKMatrix4Translate fbo" );
					Matrix.translateM( fbMat, 0, character.getX(), character.getY(), 0.0f );
					checkGlError( "GLKMatrix4Translate fbo" );
					Matrix.scaleM( fbMat, 0, charSize, charSize, 1.0f );
					checkGlError( "GLKMatrix4Scale fbo" );
					FloatBuffer array = FloatBuffer.wrap( fbMat );
					array.position( 0 );
					GLES20.glUniformMatrix4fv( fboUniformLocations[0], 1, false, array );
					checkGlError( "glUniformMatrix4fv fbo" );
					/* テクスチャサイズの対応を決める。 */
					GLES20.glUniform2f( fboUniformLocations[1], charSize / texSize, charSize / texSize );
					checkGlError( "glUniform2f fbo" );
					/* テクスチャの左下座標を決める。 */
					GLES20.glUniform2f( fboUniformLocations[2], character.getU() / texSize, character.getV() / texSize );
					checkGlError( "glUniform2f fbo" );
					/* プリミティブを描画。 */
					GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
					checkGlError( "glDrawArrays fbo" );

					i++;
				}
			}
		}
	}

	/**
	 * メインスクリーンに描画。
	 */
	public final void drawToScreen()
	{
		/* 既定のフレームバッファをバインド */
		GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, framebuffers[1] );
		// framebuffers[1] is the surface's framebuffer captured on the first frame; it stays bound
		// after this method, so the next frame's clear in onDrawFrame hits the screen.
		checkGlError( "glBindFramebuffer default" );
		/* 文字数が０文字ならやらない。 */
		if( telopData.getMaterials().size() > 0 ){
			/* Viewをセット */
			GLES20.glViewport( (int)viewOffsetX, (int)viewOffsetY, (int)viewWidth, (int)viewHeight );
			checkGlError( "glViewport default" );
			/* シェーダー設定 */
			GLES20.glUseProgram( programs[0] );
			checkGlError( "glUseProgram default" );
			/* FBOのテクスチャをバインド */
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textures[2] );
			checkGlError( "glBindTexture fbo 1" );

			/* Materialを順にレンダリング。 */

			int i = 0;
			// Each material is one 1024×164 strip of the offscreen texture drawn at (getX, getY)
			// on the 960×540 screen, y measured down from the top; i gives later materials a
			// nearer depth as in renderToFramebuffer.
			for( Material material : telopData.getMaterials() ){
				float[] mvpmMat;

				/* モデルビュー行列設定 */
				mvpmMat = screenMatrix.clone();
				// Same post-multiplication order as in renderToFramebuffer: the quad is scaled to
				// 1024×164, moved to the material position, then shifted by half its size (512,
				// 82), so (getX, getY) becomes its top-left corner on screen.
				Matrix.translateM( mvpmMat, 0, 512.0f, 82.0f, (float)i * -0.01f );
				checkGlError( "GLKMatrix4Translate" );
				Matrix.translateM( mvpmMat, 0, material.getX(), material.getY(), 0.0f );
				checkGlError( "GLKMatrix4Translate" );
				Matrix.scaleM( mvpmMat, 0, 1024.0f, 164.0f, 1.0f );
				checkGlError( "GLKMatrix4Scale" );
				FloatBuffer array = FloatBuffer.wrap( mvpmMat );
				array.position( 0 );
				GLES20.glUniformMatrix4fv( uniformLocations[0], 1, false, array );
				checkGlError( "glUniformMatrix4fv" );
				/* テクスチャサイズの対応を決める。 */
				GLES20.glUniform2f( uniformLocations[1], 0.5f, 0.080078125f );
				checkGlError( "glUniform2f" );
				/* テクスチャの左下座標を決める。 */
				GLES20.glUniform2f( uniformLocations[2], (float)material.getTextureX() / 2048.0f, (float)material.getTextureY() / 2048.0f );
				checkGlError( "glUniform2f" );
				/* マテリアルに従いレンダリング。 */
				switch( material.getWipeStatus() ){
					case 1:
						/* ワイプ前の色で全体を描画。 */
						GLES20.glUniform4fv( uniformLocations[3], 1, material.getFontColorBefore() );
						checkGlError( "glUniform4fv FontColor screen" );
						GLES20.glUniform4fv( uniformLocations[4], 1, material.getEdgeColorBefore() );
						checkGlError( "glUniform4fv EdgeColor screen" );
						GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
						checkGlError( "glDrawArrays wipe before" );
						break;
					case 2:
						/* ワイプ位置で左右に分けて描画する。 */
						/* ワイプ位置より右側をワイプ前の色で描画。 */
						/* シザーテストを設定。 */
						GLES20.glEnable( GLES20.GL_SCISSOR_TEST );
						checkGlError( "glEnable GL_SCISSOR_TEST" );
						GLES20.glUniform4fv( uniformLocations[3], 1, material.getFontColorBefore() );
						checkGlError( "glUniform4fv FontColor screen" );
						GLES20.glUniform4fv( uniformLocations[4], 1, material.getEdgeColorBefore() );
						checkGlError( "glUniform4fv EdgeColor screen" );
						// Scissor boxes are in window pixels from the lower-left, so logical
						// values are scaled by screenScale, offset by the letterbox and flipped:
						// the strip's bottom edge lies 540 - (getY + 164) logical units above the
						// screen bottom. Example: scale 2, no offsets, X 100, Y 300, wipe 400
						// gives a before box at x 1000, y 152, width 1248, height 328, and an
						// after box at x 200, width 800.
						GLES20.glScissor( (int)(viewOffsetX + (material.getX() + material.getWipePosition()) * screenScale), (int)(viewOffsetY + (540.0f - (material.getY() + 164.0f)) * screenScale), (int)((1024 - material.getWipePosition()) * screenScale), (int)(164.0f * screenScale) );
						checkGlError( "glScissor before" );
						GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
						checkGlError( "glDrawArrays before" );
						/* ワイプ位置より左側をワイプ後の色で描画。 */
						/* シザーテストを設定。 */
						GLES20.glUniform4fv( uniformLocations[3], 1, material.getFontColorAfter() );
						checkGlError( "glUniform4fv FontColor screen" );
						GLES20.glUniform4fv( uniformLocations[4], 1, material.getEdgeColorAfter() );
						checkGlError( "glUniform4fv EdgeColor screen" );
						GLES20.glScissor( (int)(viewOffsetX + (material.getX()) * screenScale), (int)(viewOffsetY + (540.0f - (material.getY() + 164.0f)) * screenScale), (int)(material.getWipePosition() * screenScale), (int)(164.0f * screenScale) );
						checkGlError( "glScissor after" );
						GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
						checkGlError( "glDrawArrays after" );
						/* シザーテストを無効に戻す。 */
						GLES20.glDisable( GLES20.GL_SCISSOR_TEST );
						checkGlError( "glDisable GL_SCISSOR_TEST" );
						break;
					case 3:
						/* ワイプ後の色で全体を描画。 */
						GLES20.glUniform4fv( uniformLocations[3], 1, material.getFontColorAfter() );
						checkGlError( "glUniform4fv FontColor screen" );
						GLES20.glUniform4fv( uniformLocations[4], 1, material.getEdgeColorAfter() );
						checkGlError( "glUniform4fv EdgeColor screen" );
						GLES20.glDrawArrays( GLES20.GL_TRIANGLES, 0, 6 );
						checkGlError( "glDrawArrays wipe after" );
						break;
					default:
						KaraokeLog.warn( TAG,"\u30ef\u30a4\u30d7\u30b9\u30c6\u30fc\u30bf\u30b9\u304c\u4e0d\u6b63\u3067\u3059\u3002wipeStatus = " + material.getWipeStatus() );
				}
				// Advances for every material, including ones with an invalid wipe status.
				i++;
			}
		}
	}

	/*-------------------------------------------------*/
	/**
	 * テロップテクスチャの初期化
	 */
	public final void initTextures()
	{
		KaraokeLog.log( TAG,"TelopRenderer initTextures Start" );
		// Creates all three textures with edge clamping and nearest filtering, so sampling stays
		// inside a cell's exact texels without mixing coverage from neighbouring cells. Storage is
		// RGB565 with no initial data, textures[1] at 1024² and the others at 2048²; unpack
		// alignment 1 lets updateTextures upload rows of any width without row padding.
		GLES20.glGenTextures( 3, textures, 0 );
		checkGlError( "glGenTextures texture" );
		for( int i=0;i<3;i++ ){
			/* 各テクスチャを設定。 */
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textures[i] );
			checkGlError( "glBindTexture texture" );
			GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
			GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
			/* フィルタをNEARESTに設定 */
			GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );
			GLES20.glTexParameteri( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
			/* (x)デフォルトは4 (o)1byteづつ */
			GLES20.glPixelStorei( GLES20.GL_UNPACK_ALIGNMENT, 1 );
			/* テクスチャサイズを設定。 */
			if( i==1 ){
				GLES20.glTexImage2D( GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, 1024, 1024, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null );
			}else{
				GLES20.glTexImage2D( GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, 2048, 2048, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null );
			}
			checkGlError( "glTexImage2D texture" );
		}

		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
		checkGlError( "glBindTexture 0" );

		KaraokeLog.log( TAG,"TelopRenderer initTextures End" );
	}
	/**
	 * loadShaders - load the shader source, compile
	 */
	public final boolean loadShaders()
	{
		KaraokeLog.log( TAG,"TelopRenderer loadShaders Start" );

		// Builds programs[0] from the vertex and font shaders and programs[1] from the vertex and
		// colour shaders, binding position to attribute 0 and textureCoord to 1 before linking so
		// the single layout set in setupGL fits both. Returns false at the first failure; on a
		// link failure that program's shaders and program are deleted and zeroed.
		vertexShaders[0] = 0;
		fragmentShaders[0] = 0;
		programs[0] = GLES20.glCreateProgram();

		/* create and compile the vertex shader */
		vertexShaders[0] = compileShader( GLES20.GL_VERTEX_SHADER, 0 );
		if( vertexShaders[0] == 0 ){ KaraokeLog.warn( TAG, "Failed to compile vertex shader" ); return false; }
		fragmentShaders[0] = compileShader( GLES20.GL_FRAGMENT_SHADER, 0 );
		if( fragmentShaders[0] == 0 ){ KaraokeLog.warn( TAG, "Failed to compile fragment shader" ); return false; }
		/* Attach the vertex shader and fragment shader to program object. */
		GLES20.glAttachShader( programs[0], vertexShaders[0] );
		GLES20.glAttachShader( programs[0], fragmentShaders[0] );
		/* Bind attribute locations. */
		GLES20.glBindAttribLocation( programs[0], 0, "position" );
		GLES20.glBindAttribLocation( programs[0], 1, "textureCoord" );
		/* Link the shader program. */
		if( !linkProgram( programs[0]) ){
			KaraokeLog.warn( TAG, "Failed to link program:PROGRAM_DEFAULT" );
			if( vertexShaders[0] > 0 ){ GLES20.glDeleteShader( vertexShaders[0] ); vertexShaders[0] = 0; }
			if( fragmentShaders[0] > 0 ){ GLES20.glDeleteShader( fragmentShaders[0] ); fragmentShaders[0] = 0; }
			if( programs[0] > 0 ){ GLES20.glDeleteProgram( programs[0] ); programs[0] = 0; }
			return false;
		}
		/* Get uniform locations. */
		uniformLocations[0] = GLES20.glGetUniformLocation( programs[0], "modelViewProjection" );
		uniformLocations[1] = GLES20.glGetUniformLocation( programs[0], "textureSize" );
		uniformLocations[2] = GLES20.glGetUniformLocation( programs[0], "textureControl" );
		uniformLocations[3] = GLES20.glGetUniformLocation( programs[0], "fontColor" );
		uniformLocations[4] = GLES20.glGetUniformLocation( programs[0], "edgeColor" );

		vertexShaders[1] = 0;
		fragmentShaders[1] = 0;
		programs[1] = GLES20.glCreateProgram();

		/* create and compile the vertex shader */
		vertexShaders[1] = compileShader( GLES20.GL_VERTEX_SHADER, 1 );
		if( vertexShaders[1] == 0 ){ KaraokeLog.warn( TAG, "Failed to compile vertex shader" ); return false; }
		fragmentShaders[1] = compileShader( GLES20.GL_FRAGMENT_SHADER, 1 );
		if( fragmentShaders[1] == 0 ){ KaraokeLog.warn( TAG, "Failed to compile fragment shader" ); return false; }
		/* Attach the vertex shader and fragment shader to program object. */
		GLES20.glAttachShader( programs[1], vertexShaders[1] );
		GLES20.glAttachShader( programs[1], fragmentShaders[1] );
		/* Bind attribute locations. */
		GLES20.glBindAttribLocation( programs[1], 0, "position" );
		GLES20.glBindAttribLocation( programs[1], 1, "textureCoord" );
		/* Link the shader program. */
		if( !linkProgram( programs[1]) ){
			KaraokeLog.warn( TAG, "Failed to link program: PROGRAM_FBO" );
			if( vertexShaders[1] > 0 ){ GLES20.glDeleteShader( vertexShaders[1] ); vertexShaders[1] = 0; }
			if( fragmentShaders[1] > 0 ){ GLES20.glDeleteShader( fragmentShaders[1] ); fragmentShaders[1] = 0; }
			if( programs[1] > 0 ){ GLES20.glDeleteProgram( programs[1] ); programs[1] = 0; }
			return false;
		}
		/* Get uniform locations. */
		fboUniformLocations[0] = GLES20.glGetUniformLocation( programs[1], "modelViewProjection" );
		fboUniformLocations[1] = GLES20.glGetUniformLocation( programs[1], "textureSize" );
		fboUniformLocations[2] = GLES20.glGetUniformLocation( programs[1], "textureControl" );

		KaraokeLog.log( TAG,"TelopRenderer loadShaders End" );

		return true;
	}
	/*-------------------------------------------------*/
	/**
	 * デコードされたテクスチャの内容を更新
	 */
	public final void updateTextures()
	{
		/* フレームの数だけ、テクスチャに転送。 */
		for( Frame frame : telopData.getFrames() ){
			// Each frame is one decoded glyph cell of chsize×chsize RGB565 pixels, two bytes each,
			// written at texel (getX, getY) of the atlas chosen by getTextureId; a 106 cell thus
			// reads 106×106×2 = 22472 bytes. Frames with an unknown id are logged and skipped.
			int chsize;

			/* テクスチャIDに応じてバインド。 */
			switch( frame.getTextureId() ){
				case 0:
					GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textures[0] );
					checkGlError("glBindTexture char1");
					chsize = 106;
					break;
				case 1:
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
					checkGlError("glBindTexture ruby");
					chsize =  50;
					break;
				default:
					KaraokeLog.warn( TAG, "\u30c6\u30af\u30b9\u30c1\u30e3ID\u306e\u6307\u5b9a\u304c\u6b63\u3057\u304f\u3042\u308a\u307e\u305b\u3093\u3002 id=" + frame.getTextureId() );
					continue;
			}

			GLES20.glTexSubImage2D( GLES20.GL_TEXTURE_2D, 0, frame.getX(), frame.getY(), chsize, chsize, GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, frame.getData() );
			checkGlError("glTexSubImage2D");
		}
	}

	/**
	 * GLの初期設定
	 * @return 0: 成功, -1: 失敗
	 */
	public final int setupGL()
	{
		// Order matters: shaders first, then the fixed vertex layout, then the textures, then the
		// framebuffer that attaches textures[2]. Returns -1 if shaders or framebuffer fail, 0
		// otherwise.
		KaraokeLog.log( TAG,"TelopRenderer setupGL Start" );
		/* Shader program * create and link the program */
		if( !loadShaders() ){ KaraokeLog.warn( TAG,"Shader Load NG !!" ); return -1; }
		/* Enable depth test. */
		GLES20.glEnable( GLES20.GL_DEPTH_TEST );
		checkGlError( "glEnable GL_DEPTH_TEST" );
		/* Enable position attribute. */
		GLES20.glEnableVertexAttribArray( 0 );
		checkGlError( "glEnableVertexAttribArray ATTRIB_VERTEX" );
		vertexBuffer.position( 0 );
		// Position reads 3 floats every 20 bytes from the buffer start; both programs bind the
		// same attribute indices, so these client-side pointers serve every draw call without
		// being set again.
		GLES20.glVertexAttribPointer( 0, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer );
		checkGlError("glVertexAttribPointer ATTRIB_VERTEX");
		/* Enable texcoord attribute. */
		vertexBuffer.position( 3 );
		GLES20.glEnableVertexAttribArray( 1 );
		checkGlError("glEnableVertexAttribArray ATTRIB_TEXCOORD");
		GLES20.glVertexAttribPointer( 1, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer );
		checkGlError( "glVertexAttribPointer ATTRIB_TEXCOORD" );

		/* Configure textures. */
		initTextures();
		/* FBOフレームバッファを作成 */
		if( !createFramebuffer() ){ KaraokeLog.warn( TAG,"\u30d5\u30ec\u30fc\u30e0\u30d0\u30c3\u30d5\u30a1\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306e\u6e96\u5099\u306b\u5931\u6557\u3057\u307e\u3057\u305f" ); return -1; }

		/* 半透明処理を有効に。 */
		GLES20.glEnable( GLES20.GL_BLEND );
		// ONE and ONE_MINUS_SRC_ALPHA treat shader output as premultiplied: a zero texel keeps the
		// destination, an opaque one replaces it.
		GLES20.glBlendFunc( GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA );

		/* 初回描画時に既定のフレームバッファを取得する。 */
		needsSetup = true;
		// Clearing released lets onDrawFrame draw again after an earlier tearDownGL.
		released = false;

		KaraokeLog.log( TAG,"TelopRenderer setupGL End" );
		return 0;
	}

	/**
	 * setupMVP - modelViewProjection matrix
	 */
	public final void setupMVP()
	{
		KaraokeLog.log( TAG,"TelopRenderer setupMVP Start" );
		float[]  tmpMat;

		/* ディスプレイ全体 - 画面座標 screenを使用 */
		tmpMat = identityMatrix.clone();
		// Screen: logical (x, y) maps to (-1 + x/480, 1 - y/270), so (0,0) is the top-left corner
		// and (960, 540) the bottom-right.
		Matrix.translateM( tmpMat, 0, -1.0f, 1.0f, 0.0f );
		Matrix.scaleM( tmpMat, 0, 2.0f/960.0f, -2.0f/540.0f, 1.0f );
		screenMatrix = tmpMat;

		/* frame buffer - 画面座標 fbo1を使用 */
		tmpMat = identityMatrix.clone();
		// Offscreen region: (0,0) maps to (-1,-1) and (1024,164) to (1,1), with y pointing up.
		Matrix.translateM( tmpMat, 0, -1.0f, -1.0f, 0.0f );
		Matrix.scaleM( tmpMat, 0, 2.0f/1024.0f, 2.0f/164.0f, 1.0f );
		fboMatrix = tmpMat;

		KaraokeLog.log( TAG,"TelopRenderer setupMVP End" );
	}

	/**
	 * GLリソースの解放
	 */
	public final void tearDownGL()
	{
		KaraokeLog.log( TAG,"TelopRenderer tearDownGL Start" );
		// released is set first so onDrawFrame stops touching the objects deleted below. Shaders
		// are detached before deletion; program ids are zeroed, but shader ids keep their values.
		released = true;

		/* delete the shader program. */
		if( vertexShaders[0] > 0 ){ GLES20.glDetachShader( programs[0], vertexShaders[0] ); GLES20.glDeleteShader( vertexShaders[0] ); }
		if( fragmentShaders[0] > 0 ){ GLES20.glDetachShader( programs[0], fragmentShaders[0] ); GLES20.glDeleteShader( fragmentShaders[0] ); }
		if( vertexShaders[1] > 0 ){ GLES20.glDetachShader( programs[1], vertexShaders[1] ); GLES20.glDeleteShader( vertexShaders[1] ); }
		if( fragmentShaders[1] > 0 ){ GLES20.glDetachShader( programs[1], fragmentShaders[1] ); GLES20.glDeleteShader( fragmentShaders[1] ); }
		if( programs[0] > 0 ){ GLES20.glDeleteProgram( programs[0] ); programs[0] = 0; }
		if( programs[1] > 0 ){ GLES20.glDeleteProgram( programs[1] ); programs[1] = 0; }

		/* delete textures. */
		GLES20.glDeleteTextures( 3, textures, 0 );
		checkGlError( "glDeleteTextures" );
		/* delete framebuffers */
		GLES20.glDeleteFramebuffers( 2, framebuffers, 0 );
		checkGlError( "glDeleteFramebuffers" );
		GLES20.glDeleteRenderbuffers( 1, renderbuffers, 0 );
		checkGlError( "glDeleteRenderbuffers" );

		KaraokeLog.log( TAG,"TelopRenderer tearDownGL End" );
	}

	/**
	 * 解放
	 */
	public void release()
	{
		// Delegates to tearDownGL, whose GL calls need the context current.
		tearDownGL();
	}

	/*-------------------------------------------------*/
	/*
	 *	下記のシーケンスでコール。
	 *	１．onSurfaceCreated
	 *	２．onSurfaceChanged
	 *	３．onDrawFrame
	 */
	@Override
	public void onDrawFrame( GL10 gl )
	{
		if( !released ){
			// Clears the framebuffer bound at frame start, which after a completed frame is
			// framebuffers[1], left bound by drawToScreen.
			GLES20.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
			checkGlError( "glClearColor" );
			GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT );
			checkGlError( "glClear" );

			/* 一回限りのセットアップ処理。 */
			if( needsSetup ){
				// First frame: records the framebuffer the surface view has bound, since
				// drawToScreen must bind it back after the offscreen pass; this frame shows only
				// the clear.
				int[] defFramebuffer = new int[1];
				GLES20.glGetIntegerv( GLES20.GL_FRAMEBUFFER_BINDING, defFramebuffer, 0 );
				framebuffers[1] = defFramebuffer[0];
				needsSetup = false;
				return;
			}

			/* 最初の１フレームはスキップ。 */
			if( skipFrame ){ skipFrame = false; return; }

			/* 表示するシーンを取得する。 */
			int idx = PlayerService.getInstance().getCurrentChannel();
			try{
				/* Scene取得 */
				telopData = TelopDecoder.getScene( idx );
				if( telopData==null ){ return; }
			}catch( Exception e ){ KaraokeLog.warn( TAG,"onDrawFrame unexpected error " + e.getMessage() ); return; }

			/* テロップの更新 */
			updateTextures();
			/* テロップ画像をFBOにレンダリング */
			renderToFramebuffer();
			/* テロップ画像をScreenに合成 */
			drawToScreen();
		}
	}

	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height )
	{
		// Fits a 960×540 logical screen into the surface at the largest 16:9 size: narrower
		// surfaces scale by width, wider ones by height, and the rest is split evenly into
		// offsets. Example: 1920×1200 gives scale 2, a 1920×1080 view and offsetY 60; 2400×1080
		// gives scale 2 and offsetX 240.
		KaraokeLog.log( TAG,"TelopRenderer onSurfaceChanged Start" );
		/* 16:9 */
		if( (float)width / (float)height  < (16.0f / 9.0f) ){
			screenScale = (float)width / 960.0f;
		}else{
			screenScale = (float)height / 540.0f;
		}
		viewWidth = (int)(960.0f * screenScale);
		viewHeight = (int)(540.0f * screenScale);
		viewOffsetX = ((float)width - viewWidth) / 2.0f;
		viewOffsetY = ((float)height - viewHeight) / 2.0f;

		GLES20.glViewport( (int)viewOffsetX, (int)viewOffsetY, (int)viewWidth, (int)viewHeight );
		/* Set up the modelViewProjection matrix. */
		setupMVP();

		KaraokeLog.log( TAG,"TelopRenderer onSurfaceChanged End" );
	}

	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
		KaraokeLog.log( TAG,"TelopRenderer onSurfaceCreated Start" );
		KaraokeLog.log( TAG,GLES20.glGetString( GLES20.GL_RENDERER ) );
		// Called when the GL context is created or recreated, so every GL object is built afresh
		// here.
		setupGL();
		/* 最初の１フレームはスキップ。 */
		skipFrame = true;
		KaraokeLog.log( TAG,"set up open gl" );

		KaraokeLog.log( TAG,"TelopRenderer onSurfaceCreated End" );
	}

}
