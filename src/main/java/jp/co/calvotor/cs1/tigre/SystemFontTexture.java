/*
 * Renders text into an ARGB bitmap through a canvas whose Y axis is flipped, then uploads that
 * bitmap into an OpenGL ES 2.0 texture. createTexture must run first, because it builds the
 * bitmap, canvas and paint that drawing and measuring use. reConstructString hard-wraps strings
 * against a wrapping width. drawString then places the wrapped lines using the shared line height
 * and alignment code. getStringSize stores the wrapped block's size for the two getters.
 */
package jp.co.calvotor.cs1.tigre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class SystemFontTexture {
	private String TAG = "SystemFontTexture";

	private Bitmap m_bitmap;
	private Canvas m_canvas;

	private int m_width = 0;
	private int m_height = 0;

	private Paint m_paint;
	private float m_fontsize = 0.0f;

	private Paint.FontMetrics m_font;
	/**
	 * Alignment code from EAlignConst; it is 0 (left-top) until setAlign runs, and codes outside 0
	 * to 8 match no branch in drawString, so they also draw left-top.
	 */
	private int m_align;

	/**
	 * Wrapping width in pixels; 0 makes reConstructString wrap at the texture width instead.
	 */
	private float m_wrapping_pos;
	private float m_fontstrwidth;
	private float m_fontstrheight;
	private float m_italic;
	private float m_bold;

	/**
	 * Rounded height of one text line, set by setFontSize and used as the step between lines when
	 * drawing and measuring.
	 */
	private float m_lineheight;

	public static enum EAlign {
		ALIGN_LEFT_TOP(0),
		ALIGN_CENTER_MIDDLE(1),
		ALIGN_RIGHT_TOP(2),
		ALIGN_LEFT_BOTTOM(3),
		ALIGN_RIGHT_BOTTOM(4),
		ALIGN_CENTER_TOP(5),
		ALIGN_CENTER_BOTTOM(6),
		ALIGN_LEFT_MIDDLE(7),
		ALIGN_RIGHT_MIDDLE(8),
		;


		private int value;

		private EAlign(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	};
	/**
	 * Int copies of the EAlign values, compared against m_align in drawString.
	 */
	static public class EAlignConst
	{
    	static final public int ALIGN_LEFT_TOP = 0;
    	static final public int ALIGN_CENTER_MIDDLE = 1;
    	static final public int ALIGN_RIGHT_TOP = 2;
    	static final public int ALIGN_LEFT_BOTTOM = 3;
    	static final public int ALIGN_RIGHT_BOTTOM = 4;
    	static final public int ALIGN_CENTER_TOP = 5;
    	static final public int ALIGN_CENTER_BOTTOM = 6;
    	static final public int ALIGN_LEFT_MIDDLE = 7;
    	static final public int ALIGN_RIGHT_MIDDLE = 8;
	}

	public void createTexture(int width, int height) {
		if (m_bitmap != null) {
			destroyTexture();
		}
		m_height = height;
		m_width = width;
	    m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		m_canvas = new Canvas(m_bitmap);

		// Y変換
		Matrix mat = new Matrix();
		m_canvas.getMatrix(mat);
		// setScale replaces the matrix with a vertical flip, so canvas y maps to bitmap row -y and
		// drawString works with negative y values.
		mat.setScale(1.0f, -1.0f);
		m_canvas.setMatrix(mat);

		m_paint = null;

		InitPaint();
	}

	private void InitPaint() {
		// Clears every pixel to transparent; the new Paint must exist before the colour and size
		// calls below, which also drop any bold or size set earlier.
		m_canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		setFontColor(255,0,0,0);
		setFontSize(40);
		m_font = m_paint.getFontMetrics();
	}

	public void clearCanvas() {
		InitPaint();
	}

	public void setFontColor(int a, int r, int g, int b) {
		m_paint.setARGB(a, r, g, b);
	}
	public void setFontSize(float fontSize) {
		// Drawn size is 85% of the requested size, so the default 40 gives a text size of 34.
		m_paint.setTextSize(0.85f * fontSize);
		m_font = m_paint.getFontMetrics();

		// Line height is |top| + |bottom| rounded to nearest: top -30.2 and bottom 7.9 give
		// floor(38.6) = 38.
		m_lineheight = (float) Math.floor(Math.abs(m_font.top) + Math.abs(m_font.bottom) + 0.5f);
	}
	public void drawString(String str, float x, float y){
		String wrapped_str = reConstructString(str);

		float bbox_width = 0.0f;
		// A limit of -1 keeps empty segments, so text ending in a newline counts one extra, empty
		// line here.
		String[] lined_msg = wrapped_str.split("\n",-1);
		int line_num = lined_msg.length;
		for(int i=0; i < line_num; i++){
			float draw_width = m_paint.measureText(lined_msg[i]);
			if(draw_width > bbox_width){
				bbox_width=draw_width;
			}
		}

		// Converts y for the flipped canvas; with m_height 256 and y 100 this gives -156.
		float base_y = -m_height+y;

		// 縦は、上、中、下
		if( m_align == EAlignConst.ALIGN_CENTER_BOTTOM
		|| m_align == EAlignConst.ALIGN_LEFT_BOTTOM
		|| m_align == EAlignConst.ALIGN_RIGHT_BOTTOM
				)
		{   // bottomにそろえる
			// Example: bottom alignment with 2 lines of height 38 moves -156 to -156 - 76 = -232.
			base_y -= (m_lineheight*line_num);
		}

		if( m_align == EAlignConst.ALIGN_CENTER_MIDDLE
		|| m_align == EAlignConst.ALIGN_RIGHT_MIDDLE
		|| m_align == EAlignConst.ALIGN_LEFT_MIDDLE
				)
		{   // 中央にそろえる
			base_y -= (m_lineheight*line_num / 2.0f);
		}


		// 横は、左右中
		float draw_x = x;
		if( m_align == EAlignConst.ALIGN_CENTER_BOTTOM
		|| m_align == EAlignConst.ALIGN_CENTER_MIDDLE
		|| m_align == EAlignConst.ALIGN_CENTER_TOP
				)
		{
			// 中央寄せ
			draw_x = x - bbox_width/2.0f;
		}
		if( m_align == EAlignConst.ALIGN_RIGHT_TOP
		|| m_align == EAlignConst.ALIGN_RIGHT_MIDDLE
		|| m_align == EAlignConst.ALIGN_RIGHT_BOTTOM
				)
		{   // 右寄せ
			draw_x = x - bbox_width;
		}


		// top は文字が上に行かないようにする
		float draw_y = base_y-m_font.top;
		for(int i=0; i < line_num; i++){
			m_canvas.drawText(lined_msg[i], draw_x, draw_y, m_paint);
			draw_y += m_lineheight;
		}
	}

	/**
	 * Needs a current GL context on this thread and a live bitmap, so call it after createTexture
	 * and before destroyTexture; it uploads the whole bitmap as level 0 of the bound texture.
	 */
	public void copyCanvasToGLTexture(int texture_id) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0, m_bitmap, 0);
	}

	public void destroyTexture() {
		if (m_bitmap != null) {
			m_bitmap.recycle();
			m_bitmap = null;
			m_canvas = null;
		}
	}
	public void setAlign(String align) {
		// Takes the code as decimal text; a non-numeric string throws NumberFormatException.
		m_align = Integer.parseInt(align);
	}

	public boolean isCreatedTexture() {
		return true;
	}

	public void setWrappingWidth(float w)
	{
		m_wrapping_pos = w;
	}
	public void setFontBold(float size)
	{
		m_bold = size;
		setFontSize(size);
		// Fake bold stays on until clearCanvas or createTexture builds a new Paint.
		m_paint.setFakeBoldText(true);
	}
	public void setFontItalic(float size)
	{
		m_italic = size;
	}
	/**
	 * Stores the wrapped block's width and height for getStringSize_W and getStringSize_H instead
	 * of returning them.
	 */
	public void getStringSize(String str)
	{
		int str_length = str.length();
		m_fontstrwidth = 0;
		m_fontstrheight = 0;

		if( str_length > 0 ){
			String _str = reConstructString(str);

			// 変換文字列をチェックする
			float total_lines=0;
			String[] lined_msg = _str.split("\n",-1);
			for(int i=0; i < lined_msg.length; i++){
				String line_str = lined_msg[i];
				float total_render_width = m_paint.measureText(line_str);

				if( m_fontstrwidth < total_render_width )
					m_fontstrwidth = total_render_width;

				// A final empty segment left by a trailing newline adds no line: "ab\n" splits
				// into "ab" and "" and counts 1.
				if( i<lined_msg.length-1 || line_str.length() > 0  ){
					// 1行追加する
					total_lines +=1.0f;
				}

			}
			m_fontstrheight = m_lineheight * total_lines;

		}
		else {
			m_fontstrheight = 0;
			m_fontstrwidth = 0;
		}
	}

	/**
	 * Breaks each line before the character whose width pushes the running sum past the wrapping
	 * width, with no word-boundary logic.
	 */
	private String reConstructString(String str){
		int str_length = str.length();
		String res = str;
		float tmp_wrapping_pos = m_wrapping_pos;

		if( tmp_wrapping_pos == 0.0f )
		{
			tmp_wrapping_pos = m_width;
		}

		if( str_length > 0 ){
			String[] lined_msg = str.split("\n",-1);
			char[] chars_str = str.toCharArray();
			boolean lastchar_lf = false;
			if( chars_str[chars_str.length-1] == '\n')
			{   // 最後に改行が入っている

				lastchar_lf = true;
			}

			// 変換文字列をチェックする
			StringBuffer result_str = new StringBuffer();


			for(int i=0; i < lined_msg.length; i++){
				String cur_str = lined_msg[i];
				float total_render_width = m_paint.measureText(cur_str);

				if( total_render_width < tmp_wrapping_pos  ){
					result_str.append(cur_str);
					if( cur_str.length() > 0 || i<lined_msg.length-1 )
						result_str.append('\n');
				}
				else {
					// 文字幅を積算して、折り返し幅を超えたところで改行する
					int length = cur_str.length();
					float[] widths = new float[length];
					m_paint.getTextWidths(cur_str, widths);

					float rend_width = 0f;
					int beginIndex = 0;
					for(int ii=0; ii < length; ii++ ){
						rend_width += widths[ii];
						if( rend_width > tmp_wrapping_pos ){
							// 行変換
							int endIndex = ii;
							String tmp = cur_str.substring(beginIndex, endIndex);
							result_str.append(tmp);
							result_str.append('\n');

							beginIndex = ii;
							// The overflowing character starts the next segment. Example: with
							// limit 100, four 30-pixel chars reach 120 at the fourth, giving "abc"
							// then "d".
							rend_width = widths[ii];
						}
					}

					if( rend_width > 0){
						// 追加を行う
						String tmp = cur_str.substring(beginIndex);
						result_str.append(tmp);
						result_str.append('\n');
					}
				}
			}
			res = result_str.toString();
			if( !lastchar_lf ){
				// 文字はきりとり
				res = res.trim();
			}

		}
		return res;
	}

	public float getStringSize_W() {
		return m_fontstrwidth;
	}
	public float getStringSize_H() {
		return m_fontstrheight;
	}

}
