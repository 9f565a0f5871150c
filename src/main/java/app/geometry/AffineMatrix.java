/*
 * Holds a 3x3 matrix in row-vector form with rows (scaleX, skewY, perspX), (skewX, scaleY, perspY)
 * and (translateX, translateY, perspW), so a point is a row vector multiplied from the left.
 * Static factories build identity, translation, scaling and rotation matrices, and Bounds chains
 * them with multiply. In a.multiply(b), a is applied first and then b. invert goes through a 4x4
 * OpenGL array, and toArray9 gives the same row-major order that the constructor reads.
 */
package app.geometry;

import android.opengl.Matrix;

import com.norratec.sggl.data.SGKernel;

public class AffineMatrix {
  public float skewX;
  public float skewY;
  public float perspX;
  public float perspY;
  public float perspW;
  public float scaleX;
  public float scaleY;
  public float translateX;
  public float translateY;
  /**
   * Passed unchanged to SGKernel.multiplyMM on every multiply call; nothing here assigns it.
   */
  static public String tag;

  static public AffineMatrix identity() {
    AffineMatrix m = new AffineMatrix(1, 0, 0,
            0, 1, 0,
            0, 0, 1);
    return m;
  }

  public AffineMatrix(float v00, float v01, float v02,
               float v10, float v11, float v12,
               float v20, float v21, float v22) {
    scaleX = v00;
    skewY = v01;
    perspX = v02;
    skewX = v10;
    scaleY = v11;
    perspY = v12;
    translateX = v20;
    translateY = v21;
    perspW = v22;
  }
  //=============================================================
  //  矩阵操作
  //=============================================================
  public AffineMatrix invert() {
    float[] mat = new float[16];
    float[] tempMat = new float[16];
    this.toMatrix4(mat);
    // Android's Matrix.invertM works on 4x4 column-major arrays and returns false for a singular
    // matrix, in which case this method returns null.
    boolean success = Matrix.invertM(tempMat,0,mat,0);
    if(success) {
      AffineMatrix resultMat = new AffineMatrix(tempMat[0],tempMat[1],tempMat[3],
              tempMat[4],tempMat[5],tempMat[7],
              tempMat[12],tempMat[13],tempMat[15]);
      return resultMat;
    }
    else
      return null;
  }

  public AffineMatrix multiply(AffineMatrix mat) {
    float[] array9 = new float[9];
    this.toArray9(array9);
    float[] arrayOtherMat9 = new float[9];
    mat.toArray9(arrayOtherMat9);
    float[] resultMat9 = new float[9];
    // The product is this times mat; if the kernel call reports failure, the row-by-column product
    // is written out in Java below.
    boolean success = SGKernel.getInstance().multiplyMM(resultMat9,array9,arrayOtherMat9,tag);
    if(success) {
        AffineMatrix result = new AffineMatrix(resultMat9[0],resultMat9[1],resultMat9[2],
                resultMat9[3],resultMat9[4],resultMat9[5],resultMat9[6],
                resultMat9[7],resultMat9[8]);
        return result;
      }
    else {
      // Entry ij is row i of this dotted with column j of mat:
      // translation(1,0).multiply(scaling(2,2)) gives translateX 2, so the translation is applied
      // before the scaling.
      AffineMatrix result = new AffineMatrix(
              this.scaleX * mat.scaleX + this.skewY   * mat.skewX   + this.perspX * mat.translateX , //00
              this.scaleX * mat.skewY  + this.skewY   * mat.scaleY  + this.perspX * mat.translateY , //01
              this.scaleX * mat.perspX + this.skewY   * mat.perspY  + this.perspX * mat.perspW     , //02

              this.skewX  * mat.scaleX + this.scaleY  * mat.skewX   + this.perspY * mat.translateX , //10
              this.skewX  * mat.skewY  + this.scaleY  * mat.scaleY  + this.perspY * mat.translateY , //11
              this.skewX  * mat.perspX + this.scaleY  * mat.perspY  + this.perspY * mat.perspW     , //12

              this.translateX * mat.scaleX + this.translateY * mat.skewX  + this.perspW * mat.translateX , //20
              this.translateX * mat.skewY  + this.translateY * mat.scaleY + this.perspW * mat.translateY , //21
              this.translateX * mat.perspX + this.translateY * mat.perspY + this.perspW * mat.perspW     //22
      );
      return result;
    }
  }


  //=============================================================
  //  常用变换矩阵
  //=============================================================
  /**
   * 2D位移矩阵:3x3
   */
  static public AffineMatrix translation(float dx, float dy) {
    AffineMatrix mat = identity();
    mat.translateX = dx;
    mat.translateY = dy;
    return mat;
  }
  /**
   * 2D缩放矩阵:3x3
   */
  static public AffineMatrix scaling(float kx, float ky) {
    AffineMatrix mat = identity();
    mat.scaleX = kx;
    mat.scaleY = ky;
    return mat;
  }
  /**
   * 2D旋转矩阵:3x3
   */
  static public AffineMatrix rotation(double r) {
    // r is in radians and (1,0) maps to (cos r, sin r), so r = π/2 turns (1,0) into (0,1),
    // counterclockwise with y up.
    AffineMatrix mat = identity();
    float sinr = (float)Math.sin(r);
    float cosr = (float)Math.cos(r);
    mat.scaleX = cosr;
    mat.skewY = sinr;
    mat.skewX = -sinr;
    mat.scaleY = cosr;
    return mat;
  }
  //=============================================================
  //  格式转换
  //=============================================================
  public void toMatrix4(float[] mat) {
    mat[0] = scaleX;
    mat[1] = skewY;
    mat[2] = 0;
    mat[3] = perspX;

    mat[4] = skewX;
    mat[5] = scaleY;
    mat[6] = 0;
    mat[7] = perspY;

    mat[8] = 0;     //skewXZ
    mat[9] = 0;     //skewYZ
    mat[10] = 1;    //scaleZZ
    mat[11] = 0;

    mat[12] = translateX;
    mat[13] = translateY;
    mat[14] = 0;    //translateZ
    mat[15] = perspW;
  }
  public void toArray9(float[] arrayMat9) {
    arrayMat9[0] = scaleX;
    arrayMat9[1] =skewY;
    arrayMat9[2] =perspX;
    arrayMat9[3] =skewX;
    arrayMat9[4] =scaleY;
    arrayMat9[5] =perspY;
    arrayMat9[6] =translateX;
    arrayMat9[7] =translateY;
    arrayMat9[8] =perspW;
  }
  //=============================================================
  //  坐标转换
  //=============================================================
  public Point transformPoint(Point pt) {
    Point newPt = new Point();
    newPt.x = scaleX * pt.x + skewX  * pt.y + translateX;
    newPt.y = skewY  * pt.x + scaleY * pt.y + translateY;
    return newPt;
  }
  /**
   * Returns the axis-aligned box around all four mapped corners, so a rotated box grows: a 2x2 box
   * rotated 45 degrees comes out about 2.83 wide.
   */
  public Bounds transformRect(Bounds r) {
    Point leftBottom = new Point(r.minX,r.minY);
    Point leftBottom_ = transformPoint(leftBottom);

    Point leftTop = new Point(r.minX,r.maxY);
    Point leftTop_ = transformPoint(leftTop);

    Point rightTop = new Point(r.maxX,r.maxY);
    Point rightTop_ = transformPoint(rightTop);

    Point rightBottom = new Point(r.maxX,r.minY);
    Point rightBottom_ = transformPoint(rightBottom);

    // includePoint returns a new Bounds, so r_ must be reassigned each time.
    Bounds r_ = new Bounds(Math.min(leftBottom_.x,leftTop_.x),Math.min(leftBottom_.y,leftTop_.y),
            Math.max(leftBottom_.x,leftTop_.x),Math.max(leftBottom_.y,leftTop_.y));
    r_ = r_.includePoint(rightTop_);
    r_ = r_.includePoint(rightBottom_);
    return r_;
  }
}
