/*
 * Axis-aligned rectangle given by min and max corners, with helpers that build AffineMatrix chains
 * (translate, scale, translate) mapping one box onto another.
 */
package app.geometry;

public class Bounds {
  public float minX;
  public float minY;
  public float maxX;
  public float maxY;

  public Bounds() {
    minX = -1; minY = -1;
    maxX =  1; maxY =  1;
  }

  public Bounds(float x1, float y1, float x2, float y2) {
    minX = x1;
    minY = y1;
    maxX = x2;
    maxY = y2;
  }

  public Bounds(Point pt, float width, float height) {
    float wd2 = width * 0.5f;
    float hd2 = height * 0.5f;
    minX = pt.x - wd2;
    minY = pt.y - hd2;
    maxX = pt.x + wd2;
    maxY = pt.y + hd2;
  }

  public float width() {
    return maxX - minX;
  }

  public float height() {
    return maxY - minY;
  }

  public Point center() {
    return new Point((minX + maxX) * 0.5f, (minY + maxY) * 0.5f);
  }

  @Override
  public Object clone() {
    Bounds box = new Bounds(minX,minY,maxX,maxY);
    return box;
  }

  /**
   * Returns a new box grown to contain pt and leaves this box as it is.
   */
  public Bounds includePoint(Point pt) {
    Bounds box = new Bounds();
    box.minX = Math.min(minX, pt.x);
    box.minY = Math.min(minY, pt.y);
    box.maxX = Math.max(maxX, pt.x);
    box.maxY = Math.max(maxY, pt.y);
    return box;
  }

  public AffineMatrix matrixTo(Bounds box) // 计算此box缩放到另外一个指定box的相应变换矩阵
  {
    // The chain moves minX,minY to the origin, scales each axis separately, then moves to box's
    // corner. Mapping (0,0,2,1) onto (10,10,14,12) scales by 2 and sends (2,1) to (14,12). A zero
    // width or height divides by zero.
    AffineMatrix m0 = AffineMatrix.translation(-minX, -minY);
    AffineMatrix m1 = AffineMatrix.scaling(box.width() / width(), box.height() / height());
    AffineMatrix m2 = AffineMatrix.translation(box.minX, box.minY);
    AffineMatrix mat = m0.multiply(m1).multiply(m2);
    return mat;
  }

  public Bounds cropToAspect(float aspect) {
    Point center = center();
    // Keeps the relatively longer side and lengthens the other about the center, so the result
    // encloses this box: a 4x1 box with aspect 2 becomes 4x2.
    if(width() / height() > aspect) {
      float wd = width();
      Bounds box = new Bounds(center, wd, wd / aspect);
      return box;
    }
    else {
      float ht = height();
      Bounds box = new Bounds(center, ht * aspect, ht);
      return box;
    }
  }

  public AffineMatrix matrixFitInside(Bounds box) // 计算此box按比例缩放到fit另外一个指定box出的相应变换矩阵
  {

    Point c1 = this.center();
    Point c2 = box.center();

    AffineMatrix m0 = AffineMatrix.translation(-c1.x, -c1.y);

    float kx = box.width() / width();
    float ky = box.height() / height();
    // The smaller factor keeps proportions and stays inside the target: 4x2 into 2x2 gives k =
    // 0.5, a 2x1 result centered in the target.
    float k = kx < ky ? kx : ky;
    AffineMatrix m1 = AffineMatrix.scaling(k, k);

    AffineMatrix m2 = AffineMatrix.translation(c2.x, c2.y);

    AffineMatrix mat = m0.multiply(m1).multiply(m2);
    return mat;
  }
}
