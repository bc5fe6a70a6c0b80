/*
 * Shows an animated character on a drawing surface and reacts to touches with frame animations,
 * sounds and new activities. The constructor loads the background and button textures, registers
 * sound keys, builds one FileAnimation per frame sequence, lays out the button sprites, hands
 * everything to a SurfaceRenderer and starts the prologue. Each touch that starts an animation
 * first calls stopAnimation, then records the chosen State constant in mStatus. The photo button
 * uses mStatus with mHash and the current frame index to build an image path for PopActivity.
 * surfaceCreated creates gThread, and the touch and teardown paths call setStopFlag on it, so they
 * expect the surface to have been created first.
 */
package talking.toy.pretty.girl.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Random;

import talking.toy.pretty.girl.CandroidSurfaceView;
import talking.toy.pretty.girl.background.Background;
import talking.toy.pretty.girl.background.FixedBackground;
import talking.toy.pretty.girl.background.MultibleBackground;
import talking.toy.pretty.girl.game.GameActivity;
import talking.toy.pretty.girl.renderable.FileAnimation;
import talking.toy.pretty.girl.renderable.Sprite;
import talking.toy.pretty.girl.renderer.SurfaceRenderer;
import talking.toy.pretty.girl.sound.SFXManager;
import talking.toy.pretty.girl.texture.Texture;
import talking.toy.pretty.girl.texture.TextureAtlas;
import talking.toy.pretty.girl.texture.TextureManager;

public class MySurfaceView extends CandroidSurfaceView {
	public FileAnimation petAni_idle1, petAni_listen, petAni_speak;
	FileAnimation petAni_action1, petAni_action2, petAni_action3,
			petAni_action4, petAni_action5;
	FileAnimation petAni_prologue, petAni_laugh, petAni_left, petAni_right, petAni_head1, petAni_head2, petAni_trunl, petAni_trunr, petAni_idle2, petAni_idle3;

	/**
	 * Button sprites are created in addButton and hit-tested in onTouchDown through pointOnSprite.
	 * Their positions depend on the layout branch chosen there.
	 */
	private Sprite btnAction1_spt, btnAction2_spt, btnAction3_spt,
			btnAction4_spt, btnAction5_spt, btnActionTip_spt, btnMore_spt,
			btnGame_spt, btnPhoto_spt;

	public DisplayMetrics dismetric;
	private SurfaceRenderer spriteRenderer;

	private Texture blueBackground;
	private Texture btnAction1, btnAction2, btnAction3, btnAction4, btnAction5,
			btnActiontip, btnMore, btnGame, btnPhoto;
	/**
	 * Holds the State constant of the animation last started here. onTouchDown uses it as the key
	 * into mHash when it builds the photo path.
	 */
	public int mStatus;

	MainActivity mcontext;
	FixedBackground bluescreen;
	MultibleBackground allinone;
	/**
	 * Maps a touch point to a region code. onTouchDown reacts to codes 1 to 5 and ignores any
	 * other value.
	 */
	private PointingStick ps;
	
	private SFXManager sfx;

	/**
	 * Path of the frame last handed to PopActivity. If no key in 0..16 matches mStatus, it keeps
	 * its previous value, which is null before the first match.
	 */
	private String fileName;
	/**
	 * Maps State constants to String.format patterns of frame file names. It is filled once by
	 * initMap.
	 */
	public HashMap<Integer,String> mHash = new HashMap<Integer,String>();
	/**
	 * Cleared at the end of the constructor and again by the game button. onTouchDown reads it to
	 * pick between its two branches.
	 */
	public boolean isFirstComing = true;
	
	/**
	 * Assigned in surfaceCreated, and replaced by a fresh thread each time the surface is created
	 * again.
	 */
	public GameBackGroundThread gThread;
	
	private RateDialog rDialog;
	
	/**
	 * Stops all 18 animations and every one of the 15 sound keys registered in loadSound, so that
	 * the next animation started plays alone. A sound key added in loadSound needs a matching stop
	 * call here, or it can keep playing over the next animation.
	 */
	public void stopAnimation(){
		Log.e("aaa", "stopAnimation ++++++++++++++++++++++++++++++++++ ");
		
		petAni_action1.stop();
		sfx.stop("ACTION1");
		petAni_action2.stop();
		sfx.stop("ACTION2");
		sfx.stop("ACTION2_69");
		petAni_action3.stop();
		sfx.stop("ACTION3");
		petAni_action4.stop();
		sfx.stop("ACTION4");
		petAni_action5.stop();
		sfx.stop("ACTION5");
		sfx.stop("ACTION5_37");
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		petAni_left.stop();
		sfx.stop("LEFT");
		petAni_right.stop();
		sfx.stop("RIGHT");
		petAni_head1.stop();
		sfx.stop("HEAD");
		petAni_head2.stop();
		sfx.stop("HEAD2");
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		petAni_trunl.stop();
		sfx.stop("TURNL");
		petAni_trunr.stop();
		sfx.stop("TURNR");
		petAni_listen.stop();
		petAni_speak.stop();
	}
	
	/**
	 * The order of steps matters. Textures are loaded first, then sounds, then animations, which
	 * take the sound manager. The animations are registered before the buttons, and the renderer
	 * is started last, once the prologue is ready to start.
	 */
	public MySurfaceView(Context context, DisplayMetrics dm) {
		super(context, dm);
		// The cast requires the context to be a MainActivity. Any other Context throws
		// ClassCastException here.
		mcontext = (MainActivity)context;
		dismetric = dm;

		spriteRenderer = new SurfaceRenderer();

		// The background and every button texture are added to this one atlas before the single
		// TextureManager.load call below. A texture created after that call is not part of the
		// loaded atlas.
		TextureAtlas atlas = new TextureAtlas();

		// fiexd background
		blueBackground = new Texture("drawable/bg.jpg");
		atlas.addTexture(blueBackground);

		// button
		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(btnAction1);
		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(btnAction2);
		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(btnAction3);
		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(btnAction4);
		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(btnAction5);
		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(btnActiontip);
		btnGame = new Texture("drawable/game.png");
		atlas.addTexture(btnGame);
		btnPhoto = new Texture("drawable/camera.png");
		atlas.addTexture(btnPhoto);
		btnMore = new Texture("drawable/more.png");
		atlas.addTexture(btnMore);

		TextureManager.load(context, atlas);

		// loadSound must run before loadAnimation, because loadAnimation copies the sfx reference
		// into each animation. Reversing the two calls would give those animations a null sfx. The
		// frame arrays and IMG_ counts are field initializers, so they already exist when
		// loadAnimation runs.
		loadSound();
		loadAnimation();
		// The single fixed background is wrapped in a one-element array, because
		// MultibleBackground takes a list of layers.
		bluescreen = new FixedBackground(blueBackground, dismetric);
		ps = new PointingStick(dismetric);
		Background[] myBGs = { bluescreen };
		allinone = new MultibleBackground(myBGs);

		rDialog = new RateDialog(mcontext);
		
		
		// All 18 animations are registered here, so loadAnimation must already have assigned every
		// one of these fields.
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);
		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head1);
		spriteRenderer.addRenderable(petAni_head2);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_trunr);
		spriteRenderer.addRenderable(petAni_trunl);
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		
		// Buttons are created and registered only after all the animations have been added to the
		// renderer.
		addButton();
		
		initMap();

		// The background is set before setRendererAndStart, so the renderer already has it when it
		// starts.
		spriteRenderer.setBackground(allinone);

		setRendererAndStart(spriteRenderer);
		
		// isFirstComing starts true and nothing earlier in construction changes it. So the
		// prologue always starts here, and mStatus begins at State.PROLOGUE.
		if(isFirstComing){
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = State.PROLOGUE;
		}
	}
	
	/**
	 * Keys are State constants, and onTouchDown only looks up keys 0 to 16. For example, ACTION1
	 * with frame 12 gives "animation/action1/action1_012.png". A key outside that range is never
	 * used.
	 */
	private void initMap(){
	  
	    mHash.put(State.SPEAK, "animation/speak/speak_%03d.png");
	    mHash.put(State.PROLOGUE, "animation/prologue/prologue_%03d.png");
	    mHash.put(State.TURN_RIGHT, "animation/turnl/turnleft_%03d.png");
	    mHash.put(State.TURN_LEFT, "animation/turnr/turnright_%03d.png");
	    mHash.put(State.TOUCH_HEAD, "animation/head1/touchhand1_%03d.png");
	    mHash.put(State.TOUCH_HEAD2, "animation/head2/touchhand2_%03d.png");
	    mHash.put(State.TOUCH_BELLY, "animation/belly/touchbelly_%03d.png");
	    mHash.put(State.TOUCH_FEET1, "animation/feet/touchfeet1_%03d.png"); 
	    mHash.put(State.TOUCH_FEET2, "animation/feet2/touchfeet2_%03d.png");
	    mHash.put(State.ACTION1, "animation/action1/action1_%03d.png");
	    mHash.put(State.ACTION2, "animation/action2/action2_%03d.png");
	    mHash.put(State.ACTION3, "animation/action3/action3_%03d.png");
	    mHash.put(State.ACTION4, "animation/action4/action4_%03d.png");
	    mHash.put(State.ACTION5, "animation/action5/action5_%03d.png");
	    mHash.put(State.IDLE1, "animation/idle1/idle1_%03d.png");
	    mHash.put(State.IDLE2, "animation/idle2/idle2_%03d.png");
	    mHash.put(State.IDLE3, "animation/idle3/idle3_%03d.png");
	}
	
	/**
	 * Each name registered here is used as a soundlist value in loadAnimation and as a stop key in
	 * stopAnimation. The three lists must use the same spelling.
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);

		// prologue
		sfx.addSound("PROLOGUE", "sounds/prologue.ogg");
		
		//action
		sfx.addSound("ACTION1", "sounds/action1.ogg");
		sfx.addSound("ACTION2", "sounds/action2.ogg");
		sfx.addSound("ACTION2_69", "sounds/action2_69.ogg");
		sfx.addSound("ACTION3", "sounds/action3.ogg");
		sfx.addSound("ACTION4", "sounds/action4.ogg");
		sfx.addSound("ACTION5", "sounds/action5.ogg");
		sfx.addSound("ACTION5_37", "sounds/action5_37.ogg");
		
		
		sfx.addSound("LEFT", "sounds/leftfoot.ogg");
		sfx.addSound("RIGHT", "sounds/rightfoot.ogg");
		sfx.addSound("LAUGH", "sounds/laugh.ogg");
		sfx.addSound("TURNL", "sounds/turnl.ogg");
		sfx.addSound("TURNR", "sounds/turnr.ogg");
		sfx.addSound("HEAD", "sounds/head1.ogg");
		sfx.addSound("HEAD2", "sounds/head2.ogg");
	}

	// lay out the buttons according to the vertical screen scale
	private void addButton() {
		// Picks one of three layouts from GameUtil.bitmpScaleY: below 1, exactly 1, or above 1. In
		// this branch, with heightPixels 800 and bitmpScaleY 0.8, action button 1 sits at y = 800
		// - 300 * 0.8 = 560, and its x is 5 * bitmpScaleX.
		if(GameUtil.bitmpScaleY - 1 < 0){
			btnAction1_spt = new Sprite(btnAction1,
					(int)(5 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			// Both axes are scaled by bitmpScaleX times scale_float, so each button keeps its
			// aspect ratio whatever bitmpScaleY is.
			btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);
	
			btnAction2_spt = new Sprite(btnAction2,
					(int)(5 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 215 * GameUtil.bitmpScaleY));
			btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);
	
			btnAction3_spt = new Sprite(btnAction3,
					(int)(5 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 130 * GameUtil.bitmpScaleY));
			btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);
	
			btnAction4_spt = new Sprite(btnAction4,
					(int)(dismetric.widthPixels - 90 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);
	
			btnAction5_spt = new Sprite(btnAction5,
					(int)(dismetric.widthPixels - 90 * GameUtil.bitmpScaleX), 
					(int)(dismetric.heightPixels - 215 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);
	
			btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels - 90 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 130  * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			// The More and Game buttons sit in the right column near the top, with y measured down
			// from the top edge. The photo button sits in the top-left corner.
			btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels - 90 * GameUtil.bitmpScaleX), (int)(90 * GameUtil.bitmpScaleY));
			btnMore_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels - 90 * GameUtil.bitmpScaleX), (int)(5 * GameUtil.bitmpScaleY));
			btnGame_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
			
			//start photo
			btnPhoto_spt = new Sprite(btnPhoto, (int)(5 * GameUtil.bitmpScaleX), (int)(5 * GameUtil.bitmpScaleY));
			btnPhoto_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		}else if(GameUtil.bitmpScaleY - 1 <= 0){
			btnAction1_spt = new Sprite(btnAction1,
					(int)(10 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);
	
			btnAction2_spt = new Sprite(btnAction2, (int)(10 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 230  * GameUtil.bitmpScaleY));
			btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);

			btnAction3_spt = new Sprite(btnAction3,
					(int)(10 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 160 * GameUtil.bitmpScaleY));
			btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);
	
			btnAction4_spt = new Sprite(btnAction4,
					(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);
	
			btnAction5_spt = new Sprite(btnAction5,
					(int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 230 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);
	
			btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 160  * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			
			btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX), (int)(100 * GameUtil.bitmpScaleY));
			btnMore_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels - 70 * GameUtil.bitmpScaleX), (int)(10 * GameUtil.bitmpScaleY));
			btnGame_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
			
			//start photo
			btnPhoto_spt = new Sprite(btnPhoto, (int)(10 * GameUtil.bitmpScaleX), (int)(15 * GameUtil.bitmpScaleY));
			btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		} else {
			btnAction1_spt = new Sprite(btnAction1,
					(int)(10 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			btnAction1_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction1_spt);
	
			btnAction2_spt = new Sprite(btnAction2, (int)(10 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 230  * GameUtil.bitmpScaleY));
			btnAction2_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction2_spt);

			btnAction3_spt = new Sprite(btnAction3,
					(int)(10 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 160 * GameUtil.bitmpScaleY));
			btnAction3_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction3_spt);
	
			btnAction4_spt = new Sprite(btnAction4,
					(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);
	
			btnAction5_spt = new Sprite(btnAction5,
					(int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int)(dismetric.heightPixels - 230 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);
	
			btnActionTip_spt = new Sprite(btnActiontip, (int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX), (int)(dismetric.heightPixels - 160  * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);
			
			
			btnMore_spt = new Sprite(btnMore, (int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX), (int)(95 * GameUtil.bitmpScaleY));
			btnMore_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);
			
			btnGame_spt = new Sprite(btnGame, (int)(dismetric.widthPixels - 55 * GameUtil.bitmpScaleX), (int)(15 * GameUtil.bitmpScaleY));
			btnGame_spt.scale( GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
			
			//start photo
			btnPhoto_spt = new Sprite(btnPhoto, (int)(10 * GameUtil.bitmpScaleX), (int)(15 * GameUtil.bitmpScaleY));
			btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPhoto_spt);
		}
	}

	/**
	 * 加载动画
	 */
	private void loadAnimation() {
		
		// Each block fills a Texture array from a numbered file pattern, builds a full-screen
		// FileAnimation, stops it and may attach sounds. The loop bound is the same IMG_ count
		// that sized the array, so the array is filled exactly. %03d pads the index, so i = 7
		// gives "action1_007.png".
		for (int i = 0; i < IMG_ACTION1; i++) {
			petTexture_action1[i] = new Texture(String.format("animation/action1/action1_%03d.png", i ));
		}
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		// Every animation is stopped straight after construction, so none of them plays until
		// something calls start. The constructor starts the prologue this way.
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		// Each soundlist entry maps a numeric string to a sound key registered in loadSound. Idle,
		// listen and speak get no entries.
		petAni_action1.soundlist.put("1", "ACTION1");

		for (int i = 0; i < IMG_ACTION2; i++) {
			petTexture_action2[i] = new Texture(String.format("animation/action2/action2_%03d.png", i ));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		// Action 2 has two entries, "8" and "68", and both keys lie below its 139-frame count.
		petAni_action2.soundlist.put("8", "ACTION2");
		petAni_action2.soundlist.put("68", "ACTION2_69");

		for (int i = 0; i < IMG_ACTION3; i++) {
			petTexture_action3[i] = new Texture(String.format("animation/action3/action3_%03d.png", i ));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");

		for (int i = 0; i < IMG_ACTION4; i++) {
			petTexture_action4[i] = new Texture(String.format("animation/action4/action4_%03d.png", i ));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		petAni_action4.soundlist.put("1", "ACTION4");

		for (int i = 0; i < IMG_ACTION5; i++) {
			petTexture_action5[i] = new Texture(String.format("animation/action5/action5_%03d.png", i ));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("1", "ACTION5");
		// Action 5 also has two entries, "1" and "37", and both lie below its 76-frame count.
		petAni_action5.soundlist.put("37", "ACTION5_37");
		
		
		for (int i = 0; i < IMG_IDLE1; i++) {
			petTexture_idle1[i] = new Texture(String.format("animation/idle1/idle1_%03d.png", i ));
		}
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_idle1.stop();
		
		for (int i = 0; i < IMG_IDLE2; i++) {
			petTexture_idle2[i] = new Texture(String.format("animation/idle2/idle2_%03d.png", i ));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_idle2.stop();
		
		// Idle 3 is a single image with no frame number in its file name. IMG_IDLE3 is 1, so this
		// one assignment fills the whole array.
		petTexture_idle3[0] = new Texture("animation/idle3/idle3.png");
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_idle3.stop();
		
		
		for (int i = 0; i < IMG_PROLOGUE; i++) {
			petTexture_prologue[i] = new Texture(String.format("animation/prologue/prologue_%03d.png", i ));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");
		
		
		for (int i = 0; i < IMG_LEFT; i++) {
			petTexture_left[i] = new Texture(String.format("animation/feet/touchfeet1_%03d.png", i ));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("1", "LEFT");
		
		
		for (int i = 0; i < IMG_RIGHT; i++) {
			petTexture_right[i] = new Texture(String.format("animation/feet2/touchfeet2_%03d.png", i ));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("2", "RIGHT");
		
		for (int i = 0; i < IMG_HEAD1; i++) {
			petTexture_head1[i] = new Texture(String.format("animation/head1/touchhand1_%03d.png", i ));
		}
		petAni_head1 = new FileAnimation(mcontext, petTexture_head1,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_head1.stop();
		petAni_head1.sfx = sfx;
		petAni_head1.soundlist.put("2", "HEAD");

		
		for (int i = 0; i < IMG_HEAD2; i++) {
			petTexture_head2[i] = new Texture(String.format("animation/head2/touchhand2_%03d.png", i ));
		}
		petAni_head2 = new FileAnimation(mcontext, petTexture_head2,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_head2.stop();
		petAni_head2.sfx = sfx;
		petAni_head2.soundlist.put("2", "HEAD2");
		
		for (int i = 0; i < IMG_LAUGH; i++) {
			petTexture_laugh[i] = new Texture(String.format("animation/belly/touchbelly_%03d.png", i ));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("2", "LAUGH");
		
		for (int i = 0; i < IMG_TRUNL; i++) {
			// petAni_trunl loads the turnr/turnright frames and the TURNR sound. petAni_trunr
			// below loads turnl/turnleft and TURNL.
			petTexture_trunl[i] = new Texture(String.format("animation/turnr/turnright_%03d.png", i ));
		}
		petAni_trunl = new FileAnimation(mcontext, petTexture_trunl,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_trunl.stop();
		petAni_trunl.sfx = sfx;
		petAni_trunl.soundlist.put("0", "TURNR");
		
		for (int i = 0; i < IMG_TRUNR; i++) {
			petTexture_trunr[i] = new Texture(String.format("animation/turnl/turnleft_%03d.png", i ));
		}
		petAni_trunr = new FileAnimation(mcontext, petTexture_trunr,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_trunr.stop();
		petAni_trunr.sfx = sfx;
		petAni_trunr.soundlist.put("0", "TURNL");
		
		
		for (int i = 0; i < IMG_LISTEN; i++) {
			petTexture_listen[i] = new Texture(String.format("animation/listen/listen_%03d.png", i ));
		}
		petAni_listen = new FileAnimation(mcontext, petTexture_listen,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_listen.stop();
		// Listen and speak are set to repeat and carry no sound entries, unlike the touch and
		// action animations above.
		petAni_listen.setRepeat();
		
		for (int i = 0; i < IMG_SPEAK; i++) {
			petTexture_speak[i] = new Texture(String.format("animation/speak/speak_%03d.png", i ));
		}
		petAni_speak = new FileAnimation(mcontext, petTexture_speak,
				dismetric.widthPixels, dismetric.heightPixels, 80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();
	}
	
	
	/**
	 * Each IMG_ count sizes its array and bounds its loading loop in loadAnimation. Changing a
	 * count changes both together, but the matching frame files must exist for every index below
	 * it.
	 */
	int IMG_ACTION1 = 97;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	int IMG_ACTION2 = 139;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	int IMG_ACTION3 = 87;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	int IMG_ACTION4 = 38;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	int IMG_ACTION5 = 76;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	
	int IMG_IDLE1 = 30;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	int IMG_IDLE2 = 23;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	int IMG_IDLE3 = 1;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	
	int IMG_PROLOGUE = 55;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	
	int IMG_LEFT = 25;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	
	int IMG_RIGHT = 22;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	
	int IMG_LAUGH = 23;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	
	int IMG_HEAD1 = 36;
	Texture[] petTexture_head1 = new Texture[IMG_HEAD1];
	
	int IMG_HEAD2 = 35;
	Texture[] petTexture_head2 = new Texture[IMG_HEAD2];
	
	int IMG_TRUNL = 34;
	Texture[] petTexture_trunl = new Texture[IMG_TRUNL];
	
	int IMG_TRUNR = 21;
	Texture[] petTexture_trunr = new Texture[IMG_TRUNR];
	
	int IMG_LISTEN = 22;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	
	int IMG_SPEAK = 29;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	

	/**
	 * While isFirstComing is false, only the photo button is handled. While it is true, the photo
	 * button is checked first, then the body regions from ps, then the buttons. Every path ends in
	 * super.onTouchDown.
	 */
	@Override
	public void onTouchDown(int touchX, int touchY, int pressure) {
		if(!isFirstComing){
		if(btnPhoto_spt.pointOnSprite(touchX, touchY)){
			gThread.setStopFlag();
			mcontext.stopRecord();
			// This scans 0..16 for the key equal to mStatus and formats its pattern with
			// FileAnimation.mCurrent. For example, mStatus TOUCH_BELLY with mCurrent 5 gives
			// "animation/belly/touchbelly_005.png".
			for(int i = 0; i < 17; i++){
			if(i == mStatus){
			  fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
			   }
			} 
			// The resolved frame path goes to PopActivity as the "bmpValue" extra.
			Intent pIntent = new Intent(mcontext, PopActivity.class);
		    pIntent.putExtra("bmpValue", fileName);
			mcontext.startActivity(pIntent);
		}
	    } else {
	    	if(btnPhoto_spt.pointOnSprite(touchX, touchY)){
				gThread.setStopFlag();
				mcontext.stopRecord();
				for(int i = 0; i < 17; i++){
				if(i == mStatus){
				  fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
				   }
				} 
				Intent pIntent = new Intent(mcontext, PopActivity.class);
			    pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			} else {
		    // touchLocale is called again in each else-if. Code 1 starts head1, 5 starts head2, 2
		    // starts laugh, 3 starts left and 4 starts right. Because the region codes are tested
		    // before the buttons, a body region wins wherever the two overlap.
		    if(ps.touchLocale(touchX, touchY) == 1){
		    	// Every animation handler follows the same order: stop all animations and sounds,
		    	// start the new one, set mStatus, then call gThread.setStopFlag and stopRecord.
		    	stopAnimation();
				petAni_head1.start();
				mStatus = State.TOUCH_HEAD;
				gThread.setStopFlag();
				mcontext.stopRecord();
		    }else if(ps.touchLocale(touchX, touchY) == 5){
		    
				stopAnimation();
				petAni_head2.start();
				mStatus = State.TOUCH_HEAD2;
				gThread.setStopFlag();
				mcontext.stopRecord();
		    } else if(ps.touchLocale(touchX, touchY) == 2){
		    	stopAnimation();
		    	petAni_laugh.start();
		    	mStatus = State.TOUCH_BELLY;
		    	gThread.setStopFlag();
		    	mcontext.stopRecord();
		    } else if(ps.touchLocale(touchX, touchY) == 3){
		    	stopAnimation();
		    	petAni_left.start();
		    	mStatus = State.TOUCH_FEET1;
		    	gThread.setStopFlag();
		    	mcontext.stopRecord();
		    } else if(ps.touchLocale(touchX, touchY) == 4){
		    	stopAnimation();
		    	petAni_right.start();
		    	mStatus = State.TOUCH_FEET2;
		    	gThread.setStopFlag();
		    	mcontext.stopRecord();
		    } else if (btnAction1_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action1.start();
				mStatus = State.ACTION1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction2_spt.pointOnSprite(touchX, touchY)) {
				stopAnimation();
				petAni_action2.start();
				mStatus = State.ACTION2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction3_spt.pointOnSprite(touchX, touchY)) {
		
				stopAnimation();
				petAni_action3.start();
				mStatus = State.ACTION3;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction4_spt.pointOnSprite(touchX, touchY)) {
			
				stopAnimation();
				petAni_action4.start();
				mStatus = State.ACTION4;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction5_spt.pointOnSprite(touchX, touchY)) {
		
				stopAnimation();
				petAni_action5.start();
				mStatus = State.ACTION5;
				gThread.setStopFlag();
		         mcontext.stopRecord();
			} else if (btnGame_spt.pointOnSprite(touchX, touchY)) {
				// Clearing the flag sends later touches to the first branch above, where only the
				// photo button responds.
				isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent gIntent = new Intent(mcontext, GameActivity.class);
				mcontext.startActivity(gIntent);
				// This sets mStatus to State.PROLOGUE after the game activity is launched.
				// No animation is started here.
				mStatus = State.PROLOGUE;
			} else if(btnActionTip_spt.pointOnSprite(touchX, touchY)) {
				// The tip button calls stopRecord and shows the rate dialog, but unlike the other
				// buttons it does not call gThread.setStopFlag.
				mcontext.stopRecord();
				rDialog.show();
			}else if(btnMore_spt.pointOnSprite(touchX, touchY)){
				// The More button stops the thread and recording like the game button, but it
				// leaves mStatus and isFirstComing unchanged.
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent mIntent = new Intent(mcontext, DialogActivity.class);
				mcontext.startActivity(mIntent);
			}
		}
	    }
		super.onTouchDown(touchX, touchY, pressure);
	}
	
	/**
	 * A single Random is kept for the view, so repeated run calls draw from one sequence.
	 */
	private Random generator = new Random();

	/**
	 * 返回是否为真或者假，约以 1/n 的概率为真
	 */
	public boolean run(int n) {
		// nextInt covers the whole int range, negatives included. Java's % takes the sign of the
		// dividend, so -12 % 4 == 0 also counts as true. run(1) is always true, and n == 0 throws
		// ArithmeticException.
		int t = generator.nextInt();
		return t % n == 0;
	}

	/**
	 * 运行Idle动作
	 */
	public void runIdleAction() {
			// idle3 is chosen about 1/4 of the time, and idle2 about 3/4 * 1/3 = 1/4. Because
			// run(1) is always true, idle1 takes the remaining half. This method starts the chosen
			// animation without calling stopAnimation first.
			if(run(4)){
				petAni_idle3.start();
				mStatus = State.IDLE3;
			}else if(run(3)){
				petAni_idle2.start();
				mStatus = State.IDLE2;
			}else if(run(1)){
				petAni_idle1.start();
				mStatus = State.IDLE1;
			}
	}

	/**
	 * Delegates to the renderer; this view keeps no re-render state of its own.
	 */
	public void setReRender() {
		spriteRenderer.setReRender();
	}
    
	/**
	 * Teardown runs in this order: the superclass first, then all animations and sounds are
	 * stopped, then the inherited onDestroy, then the gThread stop flag and recording.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		stopAnimation();
		onDestroy();
		gThread.setStopFlag();
		mcontext.stopRecord();
	}
	
	/**
	 * Each surface creation builds a new GameBackGroundThread, starts it and immediately calls
	 * setStopFlag on it. Touch handlers and surfaceDestroyed use gThread, so they rely on this
	 * having run.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		gThread = new GameBackGroundThread(this);
		gThread.start();
		gThread.setStopFlag();
	}
	
	/**
	 * Only passes the new format and size to the superclass; the button layout from construction
	 * is not recomputed here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}
	
}
