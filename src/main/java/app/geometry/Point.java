/*
 * Mutable 2D float point; minus returns a new point, and toString prints it as (x,y).
 */
package app.geometry;

public class Point {
  public float x;
  public float y;
  public Point() {
    this.x = 0;
    this.y = 0;
  }
  public Point(float x,float y) {
    this.x = x;
    this.y = y;
  }
  public Point minus( Point pt) {//减运算
    return new Point(this.x - pt.x, this.y - pt.y);
  }
  @Override
  public String toString() {
    return "(" + this.x + "," + this.y + ")";
  }
}
