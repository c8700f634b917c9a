/*
 * Replays parsed SVG path commands onto an android.graphics.Path. Each SvgPathData holds one
 * command letter and a flat list of arguments, which may repeat that command several times.
 * appendToPath walks the array in order and carries the current point, the last control point and
 * the subpath start from node to node, so relative, smooth and close commands resolve against
 * earlier ones. Arc commands go through arcTo, which turns an endpoint-defined elliptical arc into
 * a run of cubic Bezier curves.
 */
package unnamed;

import android.graphics.Path;

public final class SvgPathData {
    /**
     * A single SVG command letter; upper case means absolute coordinates and lower case relative
     * ones, as handled in appendToPath.
     */
    public char command;
    /**
     * Arguments for one or more repetitions of the command; the length must be a multiple of the
     * per-command count chosen in appendToPath, or indexing runs past the end.
     */
    public float[] coordinates;

    // Approximates an elliptical arc from (fromX, fromY) to (toX, toY) with cubic Bezier segments.
    public static void arcTo(Path p, float fromX, float fromY, float toX, float toY, float radiusX, float radiusY, float rotation, boolean largeArcFlag, boolean sweepFlag) {
        // The arc is solved in a frame where the ellipse is rotated back by rotation and divided
        // by its radii, which turns it into a unit circle; the centre is mapped back afterwards.
        double rotationRad = Math.toRadians(rotation);
        double cosa = Math.cos(rotationRad);
        double sina = Math.sin(rotationRad);
        double startX = fromX;
        double startY = fromY;
        double rx = radiusX;
        // Start and end points in the unit-circle frame: rotate by minus rotation, then divide x
        // by rx and y by ry.
        double x1 = (startY * sina + startX * cosa) / rx;
        double ry = radiusY;
        double y1 = (startY * cosa + -fromX * sina) / ry;
        double endY = toY;
        double x2 = (endY * sina + toX * cosa) / rx;
        double y2 = (endY * cosa + -toX * sina) / ry;
        double prime1 = x1 - x2;
        double prime2 = y1 - y2;
        double mid1 = (x1 + x2) / 2.0;
        double mid2 = (y1 + y2) / 2.0;
        // Squared chord length between the two transformed points; zero means the start equals the
        // end, and nothing is drawn.
        double primel2 = prime2 * prime2 + prime1 * prime1;
        if (primel2 == 0.0) {
            return;
        }
        // The unit-circle centre lies on the chord's perpendicular bisector at distance sqrt(1 -
        // d²/4). Along a perpendicular vector of length d, that needs the factor sqrt(1/d² - 1/4),
        // which is negative when d exceeds 2.
        double disc = 1.0 / primel2 - 0.25;
        if (disc < 0.0) {
            // Radii too small to reach the end point: scale them up and retry.
            float scale = (float) (Math.sqrt(primel2) / 1.99999);
            arcTo(p, fromX, fromY, toX, toY, radiusX * scale, radiusY * scale, rotation, largeArcFlag, sweepFlag);
            return;
        }
        double root = Math.sqrt(disc);
        double towardsX = prime1 * root;
        double towardsY = root * prime2;
        double centerX;
        double centerY;
        // Two unit circles pass through both points; equal flags take the centre on one side of
        // the chord and differing flags the other, which picks the large or small arc for the
        // given direction.
        if (largeArcFlag == sweepFlag) {
            centerX = mid1 - towardsY;
            centerY = mid2 + towardsX;
        } else {
            centerX = mid1 + towardsY;
            centerY = mid2 - towardsX;
        }
        double startAngle = Math.atan2(y1 - centerY, x1 - centerX);
        double deltaAngle = Math.atan2(y2 - centerY, x2 - centerX) - startAngle;
        int i = 0;
        // The sweep flag fixes the direction, and true needs a positive angle. A mismatch is
        // corrected by a full turn, so -π/2 with sweep true becomes 3π/2.
        if (sweepFlag != deltaAngle >= 0.0) {
            if (deltaAngle > 0.0) {
                deltaAngle -= 6.283185307179586;
            } else {
                deltaAngle += 6.283185307179586;
            }
        }
        // Undo the radius scaling, then rotate by +rotation, to get the centre in path
        // coordinates.
        double scaledCenterX = centerX * rx;
        double scaledCenterY = centerY * ry;
        double cx = scaledCenterX * cosa - scaledCenterY * sina;
        double cy = scaledCenterY * cosa + scaledCenterX * sina;
        // Each segment spans at most π/4, so a sweep of 3π/2 gives 6 segments and a zero sweep
        // gives none.
        int segments = (int) Math.ceil(Math.abs(deltaAngle * 4.0 / 3.141592653589793));
        double cosx = Math.cos(rotationRad);
        double sinx = Math.sin(rotationRad);
        double cosEta = Math.cos(startAngle);
        double sinEta = Math.sin(startAngle);
        double negRx = -rx;
        double negRxCos = negRx * cosx;
        double rySin = ry * sinx;
        // Derivative of the ellipse point with respect to the angle at the start, used as the
        // tangent direction for the first control point.
        double derivX = negRxCos * sinEta - rySin * cosEta;
        double negRxSin = negRx * sinx;
        double ryCos = ry * cosx;
        double derivY = cosEta * ryCos + sinEta * negRxSin;
        double step = deltaAngle / segments;
        while (i < segments) {
            double eta = startAngle + step;
            double sine2 = Math.sin(eta);
            double cos2 = Math.cos(eta);
            // End point of this segment on the rotated ellipse; its derivative, computed next,
            // orients the second control point.
            double endX = rx * cosx * cos2 + cx - rySin * sine2;
            double endPointY = ryCos * sine2 + (rx * sinx * cos2 + cy);
            double endDerivX = negRxCos * sine2 - rySin * cos2;
            double endDerivY = cos2 * ryCos + sine2 * negRxSin;
            double delta = eta - startAngle;
            double tan = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // Tangent length factor for a cubic that approximates an elliptical arc of angle
            // delta. The first control point moves forward along the start tangent and the second
            // moves back along the end tangent.
            double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
            p.rLineTo(0.0F, 0.0F);
            p.cubicTo((float) (derivX * alpha + startX), (float) (derivY * alpha + startY), (float) (endX - alpha * endDerivX),
                    (float) (endPointY - alpha * endDerivY), (float) endX, (float) endPointY);
            i++;
            // The end point and its tangent become the start of the next segment, so consecutive
            // cubics join smoothly.
            startAngle = eta;
            derivY = endDerivY;
            derivX = endDerivX;
            startX = endX;
            startY = endPointY;
        }
    }

    /**
     * Draws every node onto path in order. The state lives in six floats: the current point, the
     * last control point and the subpath start, all starting at zero. lastCmd starts as 'm', so a
     * leading smooth command finds no earlier curve to reflect.
     */
    public static void appendToPath(SvgPathData[] pathData, Path path) {
        float[] current = new float[6];
        char lastCmd = 'm';
        for (int index = 0; index < pathData.length; index++) {
            SvgPathData node = pathData[index];
            char cmd = node.command;
            float[] val = node.coordinates;
            float currentX = current[0];
            float currentY = current[1];
            float ctrlPointX = current[2];
            float ctrlPointY = current[3];
            float currentSegmentStartX = current[4];
            float currentSegmentStartY = current[5];
            int incr;
            // incr is how many arguments one repetition uses: 7 for arcs, 6 for cubics, 1 for H
            // and V, 4 for quadratic and smooth cubic, and 2 for everything else.
            switch (cmd) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'Z':
                case 'z':
                    // Close moves the current point and control point back to the subpath start
                    // before any arguments are read; with an empty argument list the loop below
                    // does nothing.
                    path.close();
                    path.moveTo(currentSegmentStartX, currentSegmentStartY);
                    currentX = currentSegmentStartX;
                    ctrlPointX = currentX;
                    currentY = currentSegmentStartY;
                    ctrlPointY = currentY;
                    // fall through
                default:
                    incr = 2;
                    break;
            }
            // Each pass draws one repetition, so 'L' with four values draws two lines.
            for (int k = 0; k < val.length; k += incr) {
                switch (cmd) {
                    case 'A': {
                        // Arc flags arrive as floats, and any non-zero value counts as true. After
                        // an arc the control point equals the end point.
                        arcTo(path, currentX, currentY, val[k + 5], val[k + 6], val[k], val[k + 1], val[k + 2], val[k + 3] != 0.0F, val[k + 4] != 0.0F);
                        currentX = val[k + 5];
                        currentY = val[k + 6];
                        ctrlPointY = currentY;
                        ctrlPointX = currentX;
                        break;
                    }
                    case 'C': {
                        path.cubicTo(val[k], val[k + 1], val[k + 2], val[k + 3], val[k + 4], val[k + 5]);
                        currentX = val[k + 4];
                        currentY = val[k + 5];
                        ctrlPointX = val[k + 2];
                        ctrlPointY = val[k + 3];
                        break;
                    }
                    case 'H': {
                        path.lineTo(val[k], currentY);
                        currentX = val[k];
                        break;
                    }
                    case 'Q': {
                        path.quadTo(val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k];
                        ctrlPointY = val[k + 1];
                        currentX = val[k + 2];
                        currentY = val[k + 3];
                        break;
                    }
                    case 'V': {
                        path.lineTo(currentX, val[k]);
                        currentY = val[k];
                        break;
                    }
                    case 'a': {
                        float endX = val[k + 5] + currentX;
                        // Relative arc: the end point is an offset from the current point, but
                        // arcTo receives absolute coordinates.
                        arcTo(path, currentX, currentY, endX, val[k + 6] + currentY, val[k], val[k + 1], val[k + 2], val[k + 3] != 0.0F, val[k + 4] != 0.0F);
                        currentX += val[k + 5];
                        currentY += val[k + 6];
                        ctrlPointY = currentY;
                        ctrlPointX = currentX;
                        break;
                    }
                    case 'c': {
                        path.rCubicTo(val[k], val[k + 1], val[k + 2], val[k + 3], val[k + 4], val[k + 5]);
                        // Relative control points are stored as absolute values, computed from
                        // currentX and currentY before those are advanced.
                        ctrlPointX = currentX + val[k + 2];
                        ctrlPointY = currentY + val[k + 3];
                        currentX += val[k + 4];
                        currentY = val[k + 5] + currentY;
                        break;
                    }
                    case 'h': {
                        path.rLineTo(val[k], 0.0F);
                        currentX += val[k];
                        break;
                    }
                    case 'q': {
                        path.rQuadTo(val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = currentX + val[k];
                        ctrlPointY = val[k + 1] + currentY;
                        currentX += val[k + 2];
                        currentY += val[k + 3];
                        break;
                    }
                    case 'v': {
                        path.rLineTo(0.0F, val[k]);
                        currentY += val[k];
                        break;
                    }
                    case 'L': {
                        path.lineTo(val[k], val[k + 1]);
                        currentX = val[k];
                        currentY = val[k + 1];
                        break;
                    }
                    case 'M': {
                        currentX = val[k];
                        currentY = val[k + 1];
                        // Only the first pair of a move starts a subpath and records its start;
                        // later pairs in the same node become lines.
                        if (k > 0) {
                            path.lineTo(currentX, currentY);
                        } else {
                            path.moveTo(currentX, currentY);
                            currentSegmentStartY = currentY;
                            currentSegmentStartX = currentX;
                        }
                        break;
                    }
                    case 'S': {
                        if (lastCmd == 'c' || lastCmd == 's' || lastCmd == 'C' || lastCmd == 'S') {
                            // Reflect the previous second control point about the current point:
                            // with current (10,10) and control (8,6), the first control point
                            // becomes (12,14). currentX and currentY hold that control point only
                            // briefly and are overwritten with the end point below.
                            currentY = currentY * 2.0F - ctrlPointY;
                            currentX = currentX * 2.0F - ctrlPointX;
                        }
                        // Without a preceding cubic, the first control point is the current point
                        // itself.
                        path.cubicTo(currentX, currentY, val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k];
                        ctrlPointY = val[k + 1];
                        currentX = val[k + 2];
                        currentY = val[k + 3];
                        break;
                    }
                    case 'T': {
                        // Same reflection rule for quadratics; ctrlPointX and ctrlPointY keep the
                        // computed control point so that a following T can reflect it again.
                        if (lastCmd != 'q' && lastCmd != 't' && lastCmd != 'Q' && lastCmd != 'T') {
                            ctrlPointX = currentX;
                            ctrlPointY = currentY;
                        } else {
                            ctrlPointX = currentX * 2.0F - ctrlPointX;
                            ctrlPointY = currentY * 2.0F - ctrlPointY;
                        }
                        path.quadTo(ctrlPointX, ctrlPointY, val[k], val[k + 1]);
                        currentX = val[k];
                        currentY = val[k + 1];
                        break;
                    }
                    case 'l': {
                        path.rLineTo(val[k], val[k + 1]);
                        currentX += val[k];
                        currentY += val[k + 1];
                        break;
                    }
                    case 'm': {
                        float dx = val[k];
                        currentX += dx;
                        float dy = val[k + 1];
                        currentY += dy;
                        if (k > 0) {
                            path.rLineTo(dx, dy);
                        } else {
                            path.rMoveTo(dx, dy);
                            currentSegmentStartY = currentY;
                            currentSegmentStartX = currentX;
                        }
                        break;
                    }
                    case 's': {
                        float reflectiveCtrlPointX;
                        float reflectiveCtrlPointY;
                        // In the relative form the reflection is an offset from the current point;
                        // a zero offset puts the first control point on the current point.
                        if (lastCmd != 'c' && lastCmd != 's' && lastCmd != 'C' && lastCmd != 'S') {
                            reflectiveCtrlPointX = 0.0F;
                            reflectiveCtrlPointY = 0.0F;
                        } else {
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                        }
                        path.rCubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY, val[k], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = currentX + val[k];
                        ctrlPointY = currentY + val[k + 1];
                        currentX += val[k + 2];
                        currentY = val[k + 3] + currentY;
                        break;
                    }
                    case 't': {
                        float reflectiveCtrlPointX;
                        float reflectiveCtrlPointY;
                        if (lastCmd != 'q' && lastCmd != 't' && lastCmd != 'Q' && lastCmd != 'T') {
                            reflectiveCtrlPointY = 0.0F;
                            reflectiveCtrlPointX = 0.0F;
                        } else {
                            reflectiveCtrlPointX = currentX - ctrlPointX;
                            reflectiveCtrlPointY = currentY - ctrlPointY;
                        }
                        path.rQuadTo(reflectiveCtrlPointX, reflectiveCtrlPointY, val[k], val[k + 1]);
                        // The control point is stored as an absolute value for the next smooth
                        // quadratic.
                        ctrlPointX = reflectiveCtrlPointX + currentX;
                        ctrlPointY = reflectiveCtrlPointY + currentY;
                        currentX += val[k];
                        currentY += val[k + 1];
                        break;
                    }
                    default:
                        break;
                }
                // Updated on each repetition, so the second S inside one node reflects the first.
                lastCmd = cmd;
            }
            // Written back so the next node resolves relative and smooth commands against this
            // node's end state.
            current[0] = currentX;
            current[1] = currentY;
            current[2] = ctrlPointX;
            current[3] = ctrlPointY;
            current[4] = currentSegmentStartX;
            current[5] = currentSegmentStartY;
            lastCmd = pathData[index].command;
        }
    }
}
