/*
 * Static 2D geometry helpers for landmark coordinates, held either as float pairs (index 0 is x,
 * index 1 is y) or as PointF. They cover distances, signed angles, a closed cubic Bézier smoothing
 * pass, a ray-casting point-in-polygon test, and derived face points built by adding scaled
 * offsets to midpoints. The class has no fields, so calls never depend on one another; createCurve
 * appends to the caller's list and flipPosTextureX writes into the caller's array, while the other
 * methods return new values. getCurvePos flattens and unflattens around createCurve, and both
 * getEyeAroundArea overloads build their points with addScaledDifference. getAndroidRotate
 * produces angles in the same convention getStickerXY reads: 0 means smaller y (up on a y-down
 * screen), 90 means +x, and angles grow clockwise.
 */
package com.garleren.libutils;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and there is no instance state.
 */
public class MathUtil {
    /**
     * Euclidean distance that reads only indices 0 and 1, so extra elements are ignored and
     * shorter arrays throw ArrayIndexOutOfBoundsException; the float differences are squared in
     * double before the root.
     */
    public static float getDistanceTwoPoints(float[] pointA, float[] pointB) {
        double dx = pointA[0] - pointB[0];
        double dy = pointA[1] - pointB[1];
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Scales each axis before measuring, so x and y can have different units; e.g. A=(1,2),
     * B=(0,0), scaleX=3, scaleY=0.5 gives sqrt(9+1)≈3.16.
     */
    public static float getRealDistanceTwoPoints(float[] pointA, float[] pointB, float scaleX, float scaleY) {
        double dx = pointA[0] * scaleX - pointB[0] * scaleX;
        double dy = pointA[1] * scaleY - pointB[1] * scaleY;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Same distance as the float[] overload, for PointF inputs.
     */
    public static float getDistanceTwoPoints(PointF pointA, PointF pointB) {
        double dx = pointA.x - pointB.x;
        double dy = pointA.y - pointB.y;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Returns a new two-element midpoint array and leaves both inputs untouched.
     */
    public static float[] getCenterInTwoPoints(float[] pointA, float[] pointB) {
        return new float[]{(pointA[0] + pointB[0]) / 2f, (pointA[1] + pointB[1]) / 2f};
    }

    // signed angle in degrees between (pointA - center) and (pointB - center)
    public static float getRotateDegree(float[] pointA, float[] pointB, float[] center) {
        // Both points are turned into vectors from center, so the result describes a rotation
        // about that center.
        float[] vA = new float[]{pointA[0] - center[0], pointA[1] - center[1]};
        float[] vB = new float[]{pointB[0] - center[0], pointB[1] - center[1]};
        float dotTmp = vA[0] * vB[0] + vA[1] * vB[1];
        double ATmp = Math.sqrt(vA[0] * vA[0] + vA[1] * vA[1]);
        float lengthProduct = (float) (Math.sqrt(vB[0] * vB[0] + vB[1] * vB[1]) * ATmp);
        // If either vector has zero length the angle is undefined, so 0 is returned instead of the
        // NaN from dividing by zero.
        if (lengthProduct == 0f) {
            return 0;
        }
        // The cosine is clamped to [-1, 1] because float rounding can push it slightly outside
        // that range, where acos returns NaN; the unsigned result lies in [0, 180].
        float degree = (float) (Math.acos(Math.max(-1, Math.min(1, dotTmp / lengthProduct))) * 180.0 / Math.PI);
        // The sign comes from the 2D cross product; e.g. vA=(1,0), vB=(0,1) gives cross 1 and +90,
        // and swapping them gives -90.
        return vA[0] * vB[1] - vA[1] * vB[0] < 0 ? -degree : degree;
    }

    public static float[] getCurvePos(float[] tragusLocation) {
        // Pairs become PointF values; with an odd length the last value is dropped by the integer
        // division.
        PointF[] pointsTmp = new PointF[tragusLocation.length / 2];
        for (int i = 0; i < tragusLocation.length / 2; i++) {
            pointsTmp[i] = new PointF(tragusLocation[i * 2], tragusLocation[i * 2 + 1]);
        }
        ArrayList<PointF> curveLocationTmp = new ArrayList<PointF>();
        // createCurve appends two samples per input point, so an input of 2N floats returns 4N
        // floats: each original point followed by a point halfway along the curve to the next one.
        createCurve(pointsTmp, curveLocationTmp);

        float[] curvePos = new float[curveLocationTmp.size() * 2];
        for (int i = 0; i < curveLocationTmp.size(); i++) {
            curvePos[i * 2] = curveLocationTmp.get(i).x;
            curvePos[i * 2 + 1] = curveLocationTmp.get(i).y;
        }

        return curvePos;
    }

    /**
     * Mirrors x texture coordinates across the unit range while copying y; e.g. [0.2, 0.7] becomes
     * [0.8, 0.7]. des must be at least as long as src, and src and des may be the same array
     * because each index is read before it is written.
     */
    public static void flipPosTextureX(float[] src, float[] des) {
        for (int i = 0; i < src.length; i++) {
            if (i == 0 || i % 2 == 0) {
                des[i] = 1.0f - src[i];
            } else {
                des[i] = src[i];
            }
        }
    }

    /**
     * Places three brow points per side inside a frame built from landmarks. Every input is first
     * multiplied by xRatio/yRatio, the result is origin + u*axisA + v*axisB using the (u, v) pair
     * from each browPos, and the output is divided by the ratios to return it to input units. The
     * list always holds six arrays: left 1–3, then right 1–3. A zero ratio yields Infinity or NaN
     * coordinates rather than an exception.
     */
    public static List<float[]> getRealPosBrowPos(float[] leftmostPos, float[] tragusPos, float[] noseUpCenter, float[] zZeroPos, float[] rightmostPos, float[] rightTragusPos, float[] rightNoseUpCenter, float[] rightZeroPos, float[] browPos1, float[] browPos2, float[] browPos3, float xRatio, float yRatio) {
        List<float[]> locations = new ArrayList<float[]>();
        float[] leftmostPosReal = new float[]{leftmostPos[0] * xRatio, leftmostPos[1] * yRatio};
        float[] tragusPosReal = new float[]{tragusPos[0] * xRatio, tragusPos[1] * yRatio};
        float[] z0Real = new float[]{zZeroPos[0] * xRatio, zZeroPos[1] * yRatio};
        float[] noseUpCenterTmp = new float[]{noseUpCenter[0], noseUpCenter[1]};

        float[] rightmostPosReal = new float[]{rightmostPos[0] * xRatio, rightmostPos[1] * yRatio};
        float[] rightTragusPosReal = new float[]{rightTragusPos[0] * xRatio, rightTragusPos[1] * yRatio};
        float[] rightZ0Real = new float[]{rightZeroPos[0] * xRatio, rightZeroPos[1] * yRatio};
        float[] rightNoseUpCenterTmp = new float[]{rightNoseUpCenter[0], rightNoseUpCenter[1]};

        // The left frame starts at leftmostPos, with one axis toward the tragus point and one
        // toward zZeroPos; the axes need not be perpendicular.
        float[] vA = new float[]{tragusPosReal[0] - leftmostPosReal[0], tragusPosReal[1] - leftmostPosReal[1]};
        float[] vB = new float[]{z0Real[0] - leftmostPosReal[0], z0Real[1] - leftmostPosReal[1]};

        // Example: leftmost (0,0), tragus (10,0), zZero (0,20) and browPos1 (0.5, 0.25) give (0 +
        // 5 + 0, 0 + 0 + 5) = (5, 5).
        float[] leftBrowPos1 = new float[]{leftmostPosReal[0] + vA[0] * browPos1[0] + vB[0] * browPos1[1], leftmostPosReal[1] + vA[1] * browPos1[0] + vB[1] * browPos1[1]};
        locations.add(new float[]{leftBrowPos1[0] / xRatio, leftBrowPos1[1] / yRatio});

        float[] leftBrowPos2 = new float[]{leftmostPosReal[0] + vA[0] * browPos2[0] + vB[0] * browPos2[1], leftmostPosReal[1] + vA[1] * browPos2[0] + vB[1] * browPos2[1]};
        locations.add(new float[]{leftBrowPos2[0] / xRatio, leftBrowPos2[1] / yRatio});

        float[] leftBrowPos3 = new float[]{leftmostPosReal[0] + vA[0] * browPos3[0] + vB[0] * browPos3[1], leftmostPosReal[1] + vA[1] * browPos3[0] + vB[1] * browPos3[1]};
        locations.add(new float[]{leftBrowPos3[0] / xRatio, leftBrowPos3[1] / yRatio});

        // The right frame is built the same way from the rightmost, right tragus and right zero
        // points.
        float[] rVA = new float[]{rightTragusPosReal[0] - rightmostPosReal[0], rightTragusPosReal[1] - rightmostPosReal[1]};
        float[] rVB = new float[]{rightZ0Real[0] - rightmostPosReal[0], rightZ0Real[1] - rightmostPosReal[1]};

        // the right side mirrors the horizontal coefficient
        float[] rightBrowPos1 = new float[]{rightmostPosReal[0] + rVA[0] * (1.0f - browPos1[0]) + rVB[0] * browPos1[1], rightmostPosReal[1] + rVA[1] * (1.0f - browPos1[0]) + rVB[1] * browPos1[1]};
        locations.add(new float[]{rightBrowPos1[0] / xRatio, rightBrowPos1[1] / yRatio});

        float[] rightBrowPos2 = new float[]{rightmostPosReal[0] + rVA[0] * (1.0f - browPos2[0]) + rVB[0] * browPos2[1], rightmostPosReal[1] + rVA[1] * (1.0f - browPos2[0]) + rVB[1] * browPos2[1]};
        locations.add(new float[]{rightBrowPos2[0] / xRatio, rightBrowPos2[1] / yRatio});

        float[] rightBrowPos3 = new float[]{rightmostPosReal[0] + rVA[0] * (1.0f - browPos3[0]) + rVB[0] * browPos3[1], rightmostPosReal[1] + rVA[1] * (1.0f - browPos3[0]) + rVB[1] * browPos3[1]};
        Log.i("lucapos", "");
        locations.add(new float[]{rightBrowPos3[0] / xRatio, rightBrowPos3[1] / yRatio});
        return locations;
    }

    /**
     * Euclidean distance computed entirely in float.
     */
    private static float lineSpace(float x1, float y1, float x2, float y2) {
        float lineSpace = (float) Math.sqrt((y1 - y2) * (y1 - y2) + (x1 - x2) * (x1 - x2));
        return lineSpace;
    }

    /**
     * Shortest distance from (x0, y0) to the segment (x1, y1)-(x2, y2), not to the infinite line.
     * It uses the three side lengths of the triangle and the law of cosines to decide whether an
     * endpoint is nearest.
     */
    public static float pointToLine(float x1, float y1, float x2, float y2, float x0, float y0) {
        float a, b, c;
        a = lineSpace(x1, y1, x2, y2);// segment length
        b = lineSpace(x1, y1, x0, y0);// distance from (x1, y1) to the point
        c = lineSpace(x2, y2, x0, y0);// distance from (x2, y2) to the point
        // Exact float equality only catches points lying on the segment with no rounding; other
        // collinear points fall through to Heron's formula, which gives about 0.
        if (c + b == a) {
            return 0;
        }

        // A segment of near-zero length is treated as the single point (x1, y1).
        if (a <= 0.000001) {
            return b;
        }
        // The angle at (x1, y1) is right or obtuse, so the foot of the perpendicular falls outside
        // the segment and that endpoint is nearest; e.g. segment (0,0)-(4,0) and point (-3,0) give
        // b=3, c=7, and 49 ≥ 16+9 returns 3.
        if (c * c >= a * a + b * b) {
            return b;
        }
        // The mirror case, where the angle at (x2, y2) is right or obtuse and that endpoint is
        // nearest.
        if (b * b >= a * a + c * c) {
            return c;
        }
        float p = (a + b + c) / 2;
        // Heron's formula gives the triangle area, and max(0, …) keeps rounding from producing a
        // negative value and a NaN root. For segment (0,0)-(4,0) and point (2,3): a=4, b=c≈3.606,
        // p≈5.606, s≈6, and the height 2*6/4 = 3.
        float s = (float) Math.sqrt(Math.max(0, p * (p - a) * (p - b) * (p - c)));
        float space = 2 * s / a;
        return space;
    }

    /**
     * Moves from base by factor times the offset (from - to): base + factor * (from - to). With
     * from = p, to = base = c it scales p about c; for example addScaledDifference(3, 1, 2, 1)
     * gives 5.
     */
    private static float addScaledDifference(float from, float to, float factor, float base) {
        return base + factor * (from - to);
    }

    public static HashMap<String, float[]> getEyeAroundArea(PointF leftNosePoint, PointF rightNosePoint, PointF leftBrowPoint, PointF rightBrowPoint, PointF leftEyePoint, PointF rightEyePoint) {
        HashMap<String, float[]> result = new HashMap<String, float[]>();
        PointF noseCenter = new PointF((leftNosePoint.x + rightNosePoint.x) / 2, (leftNosePoint.y + rightNosePoint.y) / 2);
        PointF browCenter = new PointF((leftBrowPoint.x + rightBrowPoint.x) / 2, (leftBrowPoint.y + rightBrowPoint.y) / 2);
        PointF eyeCenter = new PointF((leftEyePoint.x + rightEyePoint.x) / 2, (leftEyePoint.y + rightEyePoint.y) / 2);

        PointF leftEyeCenter = new PointF((leftEyePoint.x - eyeCenter.x) * 2.0f + noseCenter.x,
                addScaledDifference(leftEyePoint.y, eyeCenter.y, 2.0f, eyeCenter.y));
        PointF rightEyeCenter = new PointF((rightEyePoint.x - eyeCenter.x) * 2.0f + noseCenter.x,
                addScaledDifference(rightEyePoint.y, eyeCenter.y, 2.0f, eyeCenter.y));
        // nose center mirrored across the brow center
        PointF eyebrowCenter = new PointF(browCenter.x + browCenter.x - noseCenter.x,
                browCenter.y + browCenter.y - noseCenter.y);
        // Top corner = eyebrowCenter shifted by the eye's offset from eyeCenter; in the example,
        // with brows (40,30) and (60,30), eyebrowCenter is (50,-20) and leftFofTop is (30,-20).
        PointF leftFofTop = new PointF(eyebrowCenter.x + leftEyeCenter.x - eyeCenter.x,
                eyebrowCenter.y + leftEyeCenter.y - eyeCenter.y);
        PointF rightFofTop = new PointF(eyebrowCenter.x + rightEyeCenter.x - eyeCenter.x,
                eyebrowCenter.y + rightEyeCenter.y - eyeCenter.y);
        PointF leftFofBottom = new PointF(noseCenter.x + leftFofTop.x - eyebrowCenter.x,
                noseCenter.y + leftFofTop.y - eyebrowCenter.y);
        PointF rightFofBottom = new PointF(noseCenter.x + rightFofTop.x - eyebrowCenter.x,
                noseCenter.y + rightFofTop.y - eyebrowCenter.y);

        result.put("noseCenterLeft", new float[]{noseCenter.x, noseCenter.y});
        result.put("eyebrowCenterLeft", new float[]{eyebrowCenter.x, eyebrowCenter.y});
        result.put("noseCenterRight", new float[]{noseCenter.x, noseCenter.y});
        result.put("eyebrowCenterRight", new float[]{eyebrowCenter.x, eyebrowCenter.y});
        result.put("leftEyeTop", new float[]{leftFofTop.x, leftFofTop.y});
        // Left entries use factors 0.25, 0.5, 0.75 from the center toward leftEyeTop, e.g.
        // leftEyeTop_1 = (50 + 0.25*(30-50), -20) = (45,-20) in the example.
        result.put("leftEyeTop_1", new float[]{addScaledDifference(leftFofTop.x, eyebrowCenter.x, 0.25f, eyebrowCenter.x), addScaledDifference(leftFofTop.y, eyebrowCenter.y, 0.25f, eyebrowCenter.y)});
        result.put("leftEyeTop_2", new float[]{addScaledDifference(leftFofTop.x, eyebrowCenter.x, 0.5f, eyebrowCenter.x), addScaledDifference(leftFofTop.y, eyebrowCenter.y, 0.5f, eyebrowCenter.y)});
        result.put("leftEyeTop_3", new float[]{addScaledDifference(leftFofTop.x, eyebrowCenter.x, 0.75f, eyebrowCenter.x), addScaledDifference(leftFofTop.y, eyebrowCenter.y, 0.75f, eyebrowCenter.y)});
        result.put("leftEyeBottom", new float[]{leftFofBottom.x, leftFofBottom.y});
        result.put("leftEyeBottom_1", new float[]{addScaledDifference(leftFofBottom.x, noseCenter.x, 0.25f, noseCenter.x), addScaledDifference(leftFofBottom.y, noseCenter.y, 0.25f, noseCenter.y)});
        result.put("leftEyeBottom_2", new float[]{addScaledDifference(leftFofBottom.x, noseCenter.x, 0.5f, noseCenter.x), addScaledDifference(leftFofBottom.y, noseCenter.y, 0.5f, noseCenter.y)});
        result.put("leftEyeBottom_3", new float[]{addScaledDifference(leftFofBottom.x, noseCenter.x, 0.75f, noseCenter.x), addScaledDifference(leftFofBottom.y, noseCenter.y, 0.75f, noseCenter.y)});
        result.put("rightEyeTop", new float[]{rightFofTop.x, rightFofTop.y});
        // Right entries use the factors in reverse order, so walking rightEyeTop, _1, _2, _3, the
        // center, then leftEyeTop_1.._3 and leftEyeTop moves in even quarter steps along one
        // direction; the bottom row follows the same pattern.
        result.put("rightEyeTop_1", new float[]{addScaledDifference(rightFofTop.x, eyebrowCenter.x, 0.75f, eyebrowCenter.x), addScaledDifference(rightFofTop.y, eyebrowCenter.y, 0.75f, eyebrowCenter.y)});
        result.put("rightEyeTop_2", new float[]{addScaledDifference(rightFofTop.x, eyebrowCenter.x, 0.5f, eyebrowCenter.x), addScaledDifference(rightFofTop.y, eyebrowCenter.y, 0.5f, eyebrowCenter.y)});
        result.put("rightEyeTop_3", new float[]{addScaledDifference(rightFofTop.x, eyebrowCenter.x, 0.25f, eyebrowCenter.x), addScaledDifference(rightFofTop.y, eyebrowCenter.y, 0.25f, eyebrowCenter.y)});
        result.put("rightEyeBottom", new float[]{rightFofBottom.x, rightFofBottom.y});
        result.put("rightEyeBottom_1", new float[]{addScaledDifference(rightFofBottom.x, noseCenter.x, 0.75f, noseCenter.x), addScaledDifference(rightFofBottom.y, noseCenter.y, 0.75f, noseCenter.y)});
        result.put("rightEyeBottom_2", new float[]{addScaledDifference(rightFofBottom.x, noseCenter.x, 0.5f, noseCenter.x), addScaledDifference(rightFofBottom.y, noseCenter.y, 0.5f, noseCenter.y)});
        result.put("rightEyeBottom_3", new float[]{addScaledDifference(rightFofBottom.x, noseCenter.x, 0.25f, noseCenter.x), addScaledDifference(rightFofBottom.y, noseCenter.y, 0.25f, noseCenter.y)});
        return result;
    }

    /**
     * Same output keys and layout as the six-point overload, except each side gets its own nose
     * and eyebrow centers taken from its pointA/pointB pair, so the Left and Right center entries
     * differ.
     */
    public static HashMap<String, float[]> getEyeAroundArea(PointF leftNosePoint, PointF rightNosePoint, PointF leftBrowPoint, PointF rightBrowPoint, PointF leftEyePoint, PointF rightEyePoint, PointF leftPointA, PointF leftPointB, PointF rightPointA, PointF rightPointB) {
        HashMap<String, float[]> result = new HashMap<String, float[]>();
        PointF noseCenter = new PointF((leftNosePoint.x + rightNosePoint.x) / 2, (leftNosePoint.y + rightNosePoint.y) / 2);
        PointF browCenter = new PointF((leftBrowPoint.x + rightBrowPoint.x) / 2, (leftBrowPoint.y + rightBrowPoint.y) / 2);
        PointF eyeCenter = new PointF((leftEyePoint.x + rightEyePoint.x) / 2, (leftEyePoint.y + rightEyePoint.y) / 2);

        PointF leftEyeCenter = new PointF((leftEyePoint.x - eyeCenter.x) * 2.0f + noseCenter.x,
                addScaledDifference(leftEyePoint.y, eyeCenter.y, 2.0f, eyeCenter.y));
        PointF rightEyeCenter = new PointF((rightEyePoint.x - eyeCenter.x) * 2.0f + noseCenter.x,
                addScaledDifference(rightEyePoint.y, eyeCenter.y, 2.0f, eyeCenter.y));

        PointF leftNoseCenter = new PointF(addScaledDifference(leftPointB.x, leftPointA.x, 2.4f, browCenter.x),
                addScaledDifference(leftPointB.y, leftPointA.y, 2.4f, browCenter.y));
        PointF leftEyebrowCenter = new PointF(addScaledDifference(leftPointA.x, leftPointB.x, 2.4f, browCenter.x),
                addScaledDifference(leftPointA.y, leftPointB.y, 2.4f, browCenter.y));
        // The left parallelogram uses the left centers, so its top and bottom edges can tilt
        // independently of the right side.
        PointF leftFofTop = new PointF(leftEyebrowCenter.x + leftEyeCenter.x - eyeCenter.x,
                leftEyebrowCenter.y + leftEyeCenter.y - eyeCenter.y);
        PointF leftFofBottom = new PointF(leftNoseCenter.x + leftFofTop.x - leftEyebrowCenter.x,
                leftNoseCenter.y + leftFofTop.y - leftEyebrowCenter.y);

        // The right side repeats the construction with rightPointA/rightPointB, still anchored at
        // the shared browCenter.
        PointF rightNoseCenter = new PointF(addScaledDifference(rightPointB.x, rightPointA.x, 2.4f, browCenter.x),
                addScaledDifference(rightPointB.y, rightPointA.y, 2.4f, browCenter.y));
        PointF rightEyebrowCenter = new PointF(addScaledDifference(rightPointA.x, rightPointB.x, 2.4f, browCenter.x),
                addScaledDifference(rightPointA.y, rightPointB.y, 2.4f, browCenter.y));
        PointF rightFofTop = new PointF(rightEyebrowCenter.x + rightEyeCenter.x - eyeCenter.x,
                rightEyebrowCenter.y + rightEyeCenter.y - eyeCenter.y);
        PointF rightFofBottom = new PointF(rightNoseCenter.x + rightFofTop.x - rightEyebrowCenter.x,
                rightNoseCenter.y + rightFofTop.y - rightEyebrowCenter.y);

        result.put("noseCenterLeft", new float[]{leftNoseCenter.x, leftNoseCenter.y});
        result.put("noseCenterRight", new float[]{rightNoseCenter.x, rightNoseCenter.y});
        result.put("eyebrowCenterLeft", new float[]{leftEyebrowCenter.x, leftEyebrowCenter.y});
        result.put("eyebrowCenterRight", new float[]{rightEyebrowCenter.x, rightEyebrowCenter.y});
        result.put("leftEyeTop", new float[]{leftFofTop.x, leftFofTop.y});
        // The _1.._3 points now interpolate from the side's own eyebrow or nose center, with the
        // same 0.25/0.5/0.75 order as before and reversed order on the right.
        result.put("leftEyeTop_1", new float[]{addScaledDifference(leftFofTop.x, leftEyebrowCenter.x, 0.25f, leftEyebrowCenter.x), addScaledDifference(leftFofTop.y, leftEyebrowCenter.y, 0.25f, leftEyebrowCenter.y)});
        result.put("leftEyeTop_2", new float[]{addScaledDifference(leftFofTop.x, leftEyebrowCenter.x, 0.5f, leftEyebrowCenter.x), addScaledDifference(leftFofTop.y, leftEyebrowCenter.y, 0.5f, leftEyebrowCenter.y)});
        result.put("leftEyeTop_3", new float[]{addScaledDifference(leftFofTop.x, leftEyebrowCenter.x, 0.75f, leftEyebrowCenter.x), addScaledDifference(leftFofTop.y, leftEyebrowCenter.y, 0.75f, leftEyebrowCenter.y)});
        result.put("leftEyeBottom", new float[]{leftFofBottom.x, leftFofBottom.y});
        result.put("leftEyeBottom_1", new float[]{addScaledDifference(leftFofBottom.x, leftNoseCenter.x, 0.25f, leftNoseCenter.x), addScaledDifference(leftFofBottom.y, leftNoseCenter.y, 0.25f, leftNoseCenter.y)});
        result.put("leftEyeBottom_2", new float[]{addScaledDifference(leftFofBottom.x, leftNoseCenter.x, 0.5f, leftNoseCenter.x), addScaledDifference(leftFofBottom.y, leftNoseCenter.y, 0.5f, leftNoseCenter.y)});
        result.put("leftEyeBottom_3", new float[]{addScaledDifference(leftFofBottom.x, leftNoseCenter.x, 0.75f, leftNoseCenter.x), addScaledDifference(leftFofBottom.y, leftNoseCenter.y, 0.75f, leftNoseCenter.y)});
        result.put("rightEyeTop", new float[]{rightFofTop.x, rightFofTop.y});
        result.put("rightEyeTop_1", new float[]{addScaledDifference(rightFofTop.x, rightEyebrowCenter.x, 0.75f, rightEyebrowCenter.x), addScaledDifference(rightFofTop.y, rightEyebrowCenter.y, 0.75f, rightEyebrowCenter.y)});
        result.put("rightEyeTop_2", new float[]{addScaledDifference(rightFofTop.x, rightEyebrowCenter.x, 0.5f, rightEyebrowCenter.x), addScaledDifference(rightFofTop.y, rightEyebrowCenter.y, 0.5f, rightEyebrowCenter.y)});
        result.put("rightEyeTop_3", new float[]{addScaledDifference(rightFofTop.x, rightEyebrowCenter.x, 0.25f, rightEyebrowCenter.x), addScaledDifference(rightFofTop.y, rightEyebrowCenter.y, 0.25f, rightEyebrowCenter.y)});
        result.put("rightEyeBottom", new float[]{rightFofBottom.x, rightFofBottom.y});
        result.put("rightEyeBottom_1", new float[]{addScaledDifference(rightFofBottom.x, rightNoseCenter.x, 0.75f, rightNoseCenter.x), addScaledDifference(rightFofBottom.y, rightNoseCenter.y, 0.75f, rightNoseCenter.y)});
        result.put("rightEyeBottom_2", new float[]{addScaledDifference(rightFofBottom.x, rightNoseCenter.x, 0.5f, rightNoseCenter.x), addScaledDifference(rightFofBottom.y, rightNoseCenter.y, 0.5f, rightNoseCenter.y)});
        result.put("rightEyeBottom_3", new float[]{addScaledDifference(rightFofBottom.x, rightNoseCenter.x, 0.25f, rightNoseCenter.x), addScaledDifference(rightFofBottom.y, rightNoseCenter.y, 0.25f, rightNoseCenter.y)});
        return result;
    }

    // point at 1.15 * radius from eyeCenter in the direction given by rotateDegree
    public static PointF getStickerXY(PointF eyeCenter, float radius, float rotateDegree) {
        // rotateDegree must be within [0, 360]; any other value, including NaN, leaves pointResult
        // null, and the final line throws NullPointerException.
        PointF pointResult = null;
        float extendRatio = 1.15f;
        radius = radius * extendRatio;
        // Each quadrant turns the angle into an offset from a reference axis, with y decreasing
        // upward; e.g. center (100,100), radius 20 → 23, degree 90 takes the next branch with
        // angle 0 and gives (123,100).
        if ((rotateDegree >= 270) && (rotateDegree <= 360.0f)) {
            // 360 and 0 are special-cased because the reduced angle becomes exactly 90°, where cos
            // is nearly 0 and tan is huge, and their product would be inexact.
            if (rotateDegree == 360.0f) {
                pointResult = new PointF(eyeCenter.x, eyeCenter.y - radius);
            } else {
                double angle = (float) (Math.PI / 180.0d * (rotateDegree - 270.0f));
                float x_offset = (float) (radius * Math.cos(angle));
                // x_offset*tan(angle) equals radius*sin(angle), so both offsets lie on the circle
                // of the extended radius.
                float y_offset = (float) (x_offset * Math.tan(angle));
                pointResult = new PointF(eyeCenter.x - x_offset, eyeCenter.y - y_offset);
            }
        } else if ((rotateDegree >= 0.0f) && (rotateDegree <= 90.0f)) {
            if (rotateDegree == 0.0f) {
                pointResult = new PointF(eyeCenter.x, eyeCenter.y - radius);
            } else {
                double angle = (float) (Math.PI / 180.0d * (90.0f - rotateDegree));
                float x_offset = (float) (radius * Math.cos(angle));
                float y_offset = (float) (x_offset * Math.tan(angle));
                pointResult = new PointF(eyeCenter.x + x_offset, eyeCenter.y - y_offset);
            }
        } else if (rotateDegree > 90.0f && rotateDegree <= 180.0f) {
            // From 90 to 180 the point moves right and down; 180 gives angle 90° and about (100,
            // 123) in the example above.
            double angle = (float) (Math.PI / 180.0d * (rotateDegree - 90.0f));
            float x_offset = (float) (radius * Math.cos(angle));
            float y_offset = (float) (radius * Math.sin(angle));
            pointResult = new PointF(eyeCenter.x + x_offset, eyeCenter.y + y_offset);
        } else if ((rotateDegree > 180.0f) && (rotateDegree < 270.0f)) {
            // From 180 to 270 the point moves left and down; the 270 boundary itself is handled by
            // the first branch with angle 0, giving (cx - r, cy).
            double angle = (float) (Math.PI / 180.0d * (270.0f - rotateDegree));
            float x_offset = (float) (radius * Math.cos(angle));
            float y_offset = (float) (x_offset * Math.tan(angle));
            pointResult = new PointF(eyeCenter.x - x_offset, eyeCenter.y + y_offset);
        }

        return new PointF(pointResult.x, pointResult.y);
    }


    /**
     * Even-odd ray-casting test along a horizontal ray toward +x. An empty polygon returns false,
     * and the last vertex links back to the first through the modulo.
     */
    public static boolean PtInPolygon(PointF point, PointF[] poly) {
        /**
         * 交点的个数
         */
        int intersectCount = 0;
        /**
         * 由于射线是水平向右的射线
         */
        for (int i = 0; i < poly.length; i++) {
            PointF p1 = poly[i];
            PointF p2 = poly[(i + 1) % poly.length];
            /**
             * 如果场景点，在多边形的两个线段的顶点的纵坐标之间，才有可能相交
             */
            if (p1.y == p2.y) {
                // Horizontal edges are skipped, which also keeps the intersection formula from
                // dividing by zero.
                continue;
            }
            /**
             * 如果场景点的纵坐标比线段的最小的纵坐标小，或者比线段最大的纵坐标大，则不可能相交
             */
            if (point.y < Math.min(p1.y, p2.y)) {
                continue;
            }
            // The half-open y range [min, max) counts a vertex shared by two edges only once.
            // Example: square (0,0),(10,0),(10,10),(0,10) and point (5,5) give one crossing, at
            // x=10, so the result is true.
            if (point.y >= Math.max(p1.y, p2.y)) {
                continue;
            }
            /**
             * 求场景点的y坐标与线段的焦点
             */
            double x = (double) (point.y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;
            /**
             * 如果场景点与该线段的交点在场景点的相交向右射线上，才计入相交总数
             */
            if (x > point.x) {
                intersectCount++;
            }
        }
        /**
         * 只有相交的点数是奇数的时候，才点击在奇数中
         */
        return intersectCount % 2 == 1;
    }


    /**
     * Smooths a closed polygon through its points and appends samples to data without clearing it.
     * Each point gets two control handles: the midpoints of its two adjacent edges are shifted so
     * their average lands on the point, then pulled toward the point by frac. Each edge i→i+1 is
     * drawn as a cubic from points[i] through its outgoing handle and the next point's incoming
     * handle. Empty input appends nothing; null entries throw.
     */
    public static void createCurve(PointF[] points, ArrayList<PointF> data) {
        float frac = 0.6f;

        int length = points.length;

        PointF[] center = new PointF[length];

        //compute center
        for (int i = 0; i < length; i++) {
            center[i] = new PointF();
            PointF pointI = points[i];
            // The modulo closes the shape, so center[length-1] is the midpoint of the last and
            // first points.
            PointF nextPointI = points[(i + 1) % length];
            float middleX = (pointI.x + nextPointI.x) / 2f;
            float middleY = (pointI.y + nextPointI.y) / 2f;
            center[i].x = middleX;
            center[i].y = middleY;
        }

        //compute control points
        PointF[] control = new PointF[length * 2];

        for (int i = 0; i < control.length; i++) {
            control[i] = new PointF();
        }

        for (int i = 0; i < length; i++) {
            PointF p = new PointF();

            p.x = center[i].x;
            p.y = center[i].y;

            // center[i-1] is the edge arriving at point i and center[i] the edge leaving it;
            // (length + i - 1) keeps the index non-negative when i is 0.
            PointF preCenterPoint = center[(length + i - 1) % length];

            // This shift moves the line through the two edge midpoints onto points[i], so both
            // handles lie on a line through the point, which keeps the joined curve smooth there.
            float dx = points[i].x - (p.x + preCenterPoint.x) / 2f;
            float dy = points[i].y - (p.y + preCenterPoint.y) / 2f;

            PointF nextCenterPoint = center[i];
            control[2 * i].x = preCenterPoint.x + dx;
            control[2 * i].y = preCenterPoint.y + dy;
            // frac 0.6 keeps 60% of the handle length. Example, square (0,0),(10,0),(10,10),(0,10)
            // at i=1: centers (5,0) and (10,5), shift (2.5,-2.5), so control[2] is (8.5,-1.5) and
            // control[3] is (11.5,1.5).
            control[2 * i].x = points[i].x + frac * (control[2 * i].x - points[i].x);
            control[2 * i].y = points[i].y + frac * (control[2 * i].y - points[i].y);

            control[(2 * i + 1) % (length * 2)].x = nextCenterPoint.x + dx;
            control[(2 * i + 1) % (length * 2)].y = nextCenterPoint.y + dy;
            control[(2 * i + 1) % (length * 2)].x = points[i].x + frac * (control[(2 * i + 1) % (length * 2)].x - points[i].x);
            control[(2 * i + 1) % (length * 2)].y = points[i].y + frac * (control[(2 * i + 1) % (length * 2)].y - points[i].y);
        }

        //compute bezier curves
        PointF[] curvePoints = new PointF[4];

        for (int i = 1; i < 4; i++) {
            curvePoints[i] = new PointF();
        }

        for (int i = 0; i < length; i++) {
            curvePoints[0] = points[i];
            // control[2i+1] is the outgoing handle of point i, and control[2i+2] the incoming
            // handle of point i+1; the modulo wraps the last segment to control[0].
            curvePoints[1] = control[(2 * i + 1) % (control.length)];
            curvePoints[2] = control[(2 * i + 2) % (control.length)];
            curvePoints[3] = points[(i + 1) % (length)];

            // Only t=1 and t=0.5 are sampled, since t=0 fails the test. With the weighting in
            // bezier3funcX, t=1 returns points[i] exactly and t=0.5 returns (P0 + 3P1 + 3P2 +
            // P3)/8, so each segment adds two points.
            for (double t = 1; t > 0.1; t -= (0.5)) {
                float x = MathUtil.bezier3funcX((float) t, curvePoints);
                float y = MathUtil.bezier3funcY((float) t, curvePoints);

                data.add(new PointF(x, y));
            }
        }
    }

    public static float bezier3funcX(float uu, PointF[] controlP) {//uu is t
        // Cubic Bernstein form with the parameter reversed: uu^3 weights controlP[0], so uu=1
        // gives the first point and uu=0 the last. controlP must hold four non-null points.
        float part0 = controlP[0].x * uu * uu * uu;
        float part1 = controlP[1].x * 3 * uu * uu * (1 - uu);
        float part2 = controlP[2].x * 3 * uu * (1 - uu) * (1 - uu);
        float part3 = controlP[3].x * (1 - uu) * (1 - uu) * (1 - uu);
        return (part0 + part1 + part2 + part3);
    }

    public static float bezier3funcY(float uu, PointF[] controlP) {//uu is t
        // Same reversed cubic as bezier3funcX, applied to y.
        float part0 = controlP[0].y * uu * uu * uu;
        float part1 = controlP[1].y * 3 * uu * uu * (1 - uu);
        float part2 = controlP[2].y * 3 * uu * (1 - uu) * (1 - uu);
        float part3 = controlP[3].y * (1 - uu) * (1 - uu) * (1 - uu);
        return (part0 + part1 + part2 + part3);
    }

    public static double getAndroidRotate(PointF leftMostPoint, PointF oPoint) {
        // The angle of the vector from leftMostPoint to oPoint is negated so that a positive angle
        // means upward on a y-down screen.
        double fDegree = -Math.toDegrees(Math.atan2(oPoint.y - leftMostPoint.y, oPoint.x - leftMostPoint.x));
        // The branches amount to (90 - fDegree) mod 360, giving a clockwise angle from up in [0,
        // 360): a point directly to the right gives 90, directly above gives 0, directly to the
        // left gives 270.
        if (fDegree >= 0 && fDegree <= 90)
            fDegree = 90 - fDegree;
        else if (fDegree > 90 && fDegree <= 180)
            fDegree = 360 - (fDegree - 90);
        else if ((fDegree < 0 && fDegree >= -90) || (fDegree < -90 && fDegree >= -180))
            fDegree = -fDegree + 90;
        return fDegree;
    }

    public static float range(int progress, float min, float max) {
        // Maps a 0–100 percentage linearly onto [min, max], e.g. progress 50 with 0.2..1.0 gives
        // 0.6; values outside 0–100 are not clamped and extrapolate.
        float duration = max - min;
        return min + duration * progress / 100f;
    }

    /**
     * Returns the most frequent value; an empty array throws ArrayIndexOutOfBoundsException at
     * values[0], and with no repeats the first element is returned.
     */
    public static int getMaxRepeat(int[] values) {
        HashMap<Integer, Integer> map = new HashMap<>();

        int max = values[0];
        for (int i = 0; i < values.length; i++) {
            if (map.get(values[i]) == null) {
                map.put(values[i], 1);
            } else {
                map.put(values[i], map.get(values[i]) + 1);
                // Ties go to whichever value reaches the count last because of >=; e.g. [3,1,1,3]
                // switches to 1 at index 2, then back to 3 at index 3, and returns 3. map.get(max)
                // is never null here, because max is either values[0], which the first iteration
                // inserts, or a value already counted.
                if (map.get(values[i]) >= map.get(max)) {
                    max = values[i];
                }
            }
        }

        return max;
    }

}
