/*
 * Draws a shadow strip along the segment from (startX, startY) to endPoint. A copy of the given
 * matrix is moved and rotated onto the segment, a rectangle as long as the segment is filled with
 * the painter's three-color gradient, and the canvas is restored afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class ShadowEdgeRenderer extends ShadowOperation {
    public final LineSegment endPoint;
    public final float startX;
    public final float startY;

    public ShadowEdgeRenderer(LineSegment endPoint, float f, float f2) {
        this.endPoint = endPoint;
        this.startX = f;
        this.startY = f2;
    }

    @Override
    public final void drawEdge(Matrix matrix, EdgeShadowPainter painter, int i, Canvas canvas) {
        // Segment length, e.g. from (0,0) to (3,4) gives 5.
        float hypot = (float) Math.hypot(this.endPoint.y - this.startY, this.endPoint.x - this.startX);
        RectF rectF = new RectF(0.0f, 0.0f, hypot, 0.0f);
        Matrix matrix2 = this.transform;
        matrix2.set(matrix);
        matrix2.preTranslate(this.startX, this.startY);
        matrix2.preRotate(getAngle());
        // The strip is i pixels tall and sits above the line in the rotated frame: top -i, bottom
        // 0.
        rectF.bottom += i;
        rectF.offset(0.0f, -i);
        // edgeColors is one shared static array, rewritten on every call, so it is filled right
        // before the shader is built.
        int[] iArr = EdgeShadowPainter.edgeColors;
        iArr[0] = painter.endColor;
        iArr[1] = painter.middleColor;
        iArr[2] = painter.startColor;
        Paint paint = painter.shadowPaint;
        float f = rectF.left;
        paint.setShader(new LinearGradient(f, rectF.top, f, rectF.bottom, iArr, EdgeShadowPainter.edgePositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix2);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }

    public final float getAngle() {
        // atan of the slope gives degrees between -90 and 90, e.g. (0,0) to (3,3) gives 45; a
        // vertical segment has infinite float slope and gives ±90.
        return (float) Math.toDegrees(Math.atan((this.endPoint.y - this.startY) / (this.endPoint.x - this.startX)));
    }
}
