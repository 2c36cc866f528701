/*
 * Draws its image cropped to a centred square and masked to a circle or rounded rectangle, then
 * may overlay a small round badge, chosen by the user type, in the bottom-right corner. onDraw
 * turns the current drawable into a bitmap and passes it to drawDrawable and then drawCertify, and
 * each of these masks inside its own saved layer. onSizeChanged must run before drawing, because
 * the mask and the badge use the width, height and vSize it stores. Images come from ImageLoader
 * through the URL setters. setUserId and getPersonalInfo find a user's avatar and type in the
 * shared ChatInfoVO cache or by a network request, and setUserType writes the type back to that
 * cache.
 */
package com.dramelor.boxing.common.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class RoundImageView extends ImageView {
    /**
     * Corner radius in pixels; a value of 5 or less makes drawDrawable draw a circle instead of a
     * rounded rectangle.
     */
    private int mBorderRadius = 5;
    private RectF rect;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Field initializers run before this body, so mPaint already exists here even though it is
        // declared further down.
        mPaint.setAntiAlias(true);
        rect = new RectF(0, 0, 0, 0);

        if (attrs != null) {
            // Styleable index 0 is read as the radius, defaulting to 5 dp converted to pixels, and
            // index 1 as whether to draw the badge; without attrs, showV stays false and no badge
            // is ever drawn.
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            mBorderRadius = (int) arr.getDimension(0, PhoneHelper.dip2px(5));
            showV = arr.getBoolean(1, true);
            arr.recycle();
        }
    }

    /**
     * View size stored by onSizeChanged; the circle mask and the badge position read these fields
     * instead of getWidth/getHeight.
     */
    private int width, height;

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn at all, not even the badge.
        if (getDrawable() == null) {
            return;
        }

        Bitmap bitmap = drawableToBitamp(getDrawable());

        drawDrawable(canvas, bitmap);//绘制图片
        drawCertify(canvas);//绘制“V”标识
    }

    private void drawDrawable(Canvas canvas, Bitmap bitmap) {

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        PorterDuffXfermode porterDuffXfermode1 = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
        // The offscreen layer holds the mask by itself, so SRC_IN below blends only with the mask
        // shape and not with what is already on screen; canvas.restore at the end composites the
        // layer back.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, saveFlags);

        // 四个角的距离
        if (mBorderRadius <= 5) {
            // The mask is painted in white: a circle inset one pixel, or, for larger radii, a
            // rounded rectangle inset one pixel on every side.
            canvas.drawCircle(width / 2, height / 2, width / 2 - 1, paint);
        }
        else {
            RectF rectf = new RectF(1, 1, this.getWidth() - 1, this.getHeight() - 1);
            canvas.drawRoundRect(rectf, mBorderRadius + 1, mBorderRadius + 1, paint);
        }
        // From here on, SRC_IN keeps the bitmap's pixels only where the mask was painted.
        paint.setXfermode(porterDuffXfermode1);
        // crop the centered square of the bitmap and scale it to the view width
        int dw = 0, dh = 0, r = 0;
        float rate = 0;
        // The shorter side sets the square. A 400x300 bitmap gives r = 300 and dw = 50, so columns
        // 50 to 349 are taken, and on a 150-pixel-wide view rate = 0.5 shrinks that square to
        // 150x150. Equal sides take the else branch with dw = dh = 0.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            r = bitmap.getHeight();
            dw = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            rate = ((float) getWidth()) / bitmap.getHeight();
        } else {
            r = bitmap.getWidth();
            dh = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            rate = ((float) getWidth()) / bitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.postScale(rate, rate);
        // Crop and scale happen in one filtered createBitmap call, and the result is drawn at the
        // layer origin.
        Bitmap b = Bitmap.createBitmap(bitmap, dw, dh, r, r, matrix, true);
        canvas.drawBitmap(b, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Badge side length, one third of the view width, set in onSizeChanged.
     */
    private int vSize;
    private String user_type;//用户类型
    private boolean showV;//是否画v

    //绘制认证标识
    private void drawCertify(Canvas canvas) {
        Bitmap myBitmap = null;
        // A badge needs showV and a non-empty user_type other than the excluded value. Each of the
        // three matched values picks its own mipmap; any other value leaves resID at 0, so nothing
        // is drawn.
        if (showV && !TextUtils.isEmpty(user_type) && !user_type.equals("普通用户")) {
            int resID = 0;
            if (user_type.equals("拳手")) {
                resID = R.mipmap.v_champion_3x;
            } else if (user_type.equals("名人")) {
                resID = R.mipmap.v_celebrity_3x;
            } else if (user_type.equals("自媒体")) {
                resID = R.mipmap.v_web_media_3x;
            }
            if (resID != 0) {
                myBitmap = BitmapFactory.decodeResource(getResources(), resID);
                Paint paint = new Paint();//画笔
                paint.setColor(Color.WHITE);
                paint.setAntiAlias(true);// 设置画笔的锯齿效果
                PorterDuffXfermode porterDuffXfermode1 = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

                int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
                canvas.saveLayer(0, 0, getWidth(), getHeight(), null, saveFlags);
                // On a 90-pixel view vSize = 30, so the mask circle is centred at (75, 75) with
                // radius 14, and the badge is scaled to 30x30 and drawn from (60, 60) into the
                // bottom-right corner.
                canvas.drawCircle(width - vSize / 2, height - vSize / 2, vSize / 2 - 1, paint);
                paint.setXfermode(porterDuffXfermode1);
                // Width and height scale separately, so a non-square badge image is stretched to a
                // vSize square.
                float scaleWidth = (float) vSize / myBitmap.getWidth();
                float scaleHeight = (float) vSize / myBitmap.getHeight();
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0,
                        myBitmap.getWidth(), myBitmap.getHeight(), matrix,
                        true);
                canvas.drawBitmap(myBitmap, width - vSize, height - vSize, paint);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // For example, a width of 100 gives vSize = 33 after truncation.
        vSize = (int) (w / 3.0f);
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable hands back its own bitmap. Any other drawable is rasterized into a new
        // ARGB_8888 bitmap at its intrinsic size, or at the view size on any axis without a
        // positive intrinsic size, as with a plain ColorDrawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : this.getWidth();
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : this.getHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rect.set(0, 0, View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    private BitmapShader mBitmapShader;
    private Matrix mMatrix = new Matrix();
    private Paint mPaint = new Paint();

    private String imgUrl;

    /**
     * General image options: one placeholder while loading, for an empty URI and on failure;
     * cached on disk but not in memory.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.no_img_defalut_2x) //
            .showImageForEmptyUri(R.mipmap.no_img_defalut_2x) //
            .showImageOnFail(R.mipmap.no_img_defalut_2x) //
            .cacheInMemory(false) //
            .cacheOnDisk(true) //
            .imageScaleType(ImageScaleType.EXACTLY)//
            .build();

    /**
     * Avatar options: the default avatar serves as placeholder in the same three cases; cached in
     * memory and on disk, decoded as ALPHA_8.
     */
    DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_default_avatar_3x) //
            .showImageForEmptyUri(R.mipmap.icon_default_avatar_3x) //
            .showImageOnFail(R.mipmap.icon_default_avatar_3x) //
            .cacheInMemory(true) //
            .cacheOnDisk(true) //
            .imageScaleType(ImageScaleType.EXACTLY)//
            .bitmapConfig(Bitmap.Config.ALPHA_8)
            .build();

    public void setImgUrl(String url) {
        // A load starts when the URL is empty, when no URL is remembered yet, or when it differs
        // ignoring case. Repeating the current URL does nothing, so binding the same image again
        // skips a reload.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imgUrl) || !imgUrl.equalsIgnoreCase(url)) {
            imgUrl = url;
            try {
                // Cancelling first stops an earlier pending load for this view from landing after
                // the new one; any exception from the loader is swallowed and the view keeps what
                // it shows.
                ImageLoader.getInstance().cancelDisplayTask(this);
                ImageLoader.getInstance().displayImage(imgUrl, this, options);
            } catch (Exception ex) {
            }
        }
    }

    public void setAvatarImgUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imgUrl) || !imgUrl.equalsIgnoreCase(url)) {
            imgUrl = url;
            try {
                ImageLoader.getInstance().cancelDisplayTask(this);
                ImageLoader.getInstance().displayImage(imgUrl, this, avatarOptions);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Forgetting the URL makes the next setImgUrl or setAvatarImgUrl load even when the URL
     * matches the previous one.
     */
    public void clearImgUrl() {
        imgUrl = null;
    }

    public void setImgUrlFIT_XY(String url) {
        // Unlike setImgUrl, this always reloads without comparing URLs, then switches the scale
        // type to FIT_XY.
        imgUrl = url;
        try {
            ImageLoader.getInstance().cancelDisplayTask(this);
            ImageLoader.getInstance().displayImage(imgUrl, this, options);
        } catch (Exception ex) {
        }
        setScaleType(ScaleType.FIT_XY);
    }

    private String user_id;
    /**
     * True only while the last setUserId found its user in ChatInfoVO; setUserType relies on this
     * to know the cache entry exists.
     */
    private boolean cached;//是否已加入缓存

    /**
     * A cache hit loads the thumbnail at once and adopts the cached type only if none is set, so a
     * type from an earlier setUserType wins. A miss clears cached and starts a network request.
     */
    public void setUserId(String user_id) {
        this.user_id = user_id;
        ChatUserVO VO = ChatInfoVO.sharedInstance().getUser(user_id);
        if (VO != null) {
            cached = true;
            setImgUrl(StringUtils.imageThumbUrl(VO.avatar));
            if(TextUtils.isEmpty(user_type)){
                user_type = VO.user_type;
            }
        } else {
            cached = false;
            getPersonalInfo(user_id);
        }
    }

    /**
     * When the user came from the cache, the new type is also written into that cache entry, so
     * other views bound to the same id see it.
     */
    public void setUserType(String user_type) {
        this.user_type = user_type;
        if (cached) {
            updateCache(user_id);
        }
    }

    /**
     * Adds the user to the shared cache and shows the avatar, leaving user_id and cached as they
     * were.
     */
    public void setUserVO(UserInfoVO vo) {
        ChatInfoVO.sharedInstance().addUser(new ChatUserVO(vo));
        setAvatarImgUrl(StringUtils.imageThumbUrl(vo.avatar));
        this.user_type = vo.user_type;
    }

    public void setUserId(int user_id) {
        setUserId(String.valueOf(user_id));
    }


    /**
     * Fetches the user by numeric id; Integer.parseInt throws NumberFormatException for a
     * non-integer id before any request is made.
     */
    private void getPersonalInfo(final String to_uid) {
        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;
                ChatUserVO vo = new ChatUserVO("" + userResult.user_id, userResult.nick_name, userResult.avatar, userResult.getIdentity(), userResult.user_type, userResult.title);
                // The result is cached whatever the view now shows; the id check after it drops
                // the display update if setUserId was called with another id while the request was
                // pending.
                updateCache(vo);
                if (!to_uid.equals(user_id)) {
                    return;
                }
                setAvatarImgUrl(StringUtils.imageThumbUrl(vo.avatar));
                // Unless a later setUserId for this id found the entry, cached is still false from
                // the miss, so this only stores the type without writing back.
                setUserType(vo.user_type);
            }

            // A failed request changes nothing, and the view keeps its current image and type.
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

            }
        }, Integer.parseInt(to_uid));
    }

    public void updateCache(ChatUserVO vo) {
        ChatInfoVO.sharedInstance().addUser(vo);
    }

    /**
     * Expects an entry for user_id; it is reached only from setUserType when cached is true, which
     * setUserId sets only after finding that entry.
     */
    private void updateCache(String user_id) {
        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(user_id);
        vo.user_type = this.user_type;
        updateCache(vo);
    }
}
