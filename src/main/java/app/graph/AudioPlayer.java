/*
 * Decodes an audio file with MediaExtractor and MediaCodec and streams the PCM to an AudioTrack on
 * a background thread, paced against the renderer's global time. A FrameClock tracks position,
 * loop index and loop count. prepare opens the file, builds decoder, track and clock, and starts
 * the thread once. The loop reads seekTarget, which another thread sets, and release stops the
 * loop before freeing the codec, extractor and track.
 */
package app.graph;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.gl.FrameClock;

import com.norratec.sggl.core.SGException;
import com.norratec.sggl.core.SGRenderer;

import java.nio.ByteBuffer;

public class AudioPlayer {

  /**
   * beginTime and numberCycles feed the FrameClock built in prepare; audioFileName is relative to
   * the renderer's baseDir.
   */
  public long beginTime = 0;
  public int numberCycles = 1;
  public String audioFileName;

  public SGRenderer renderer = null;
  public int sampleRate = 0; //采样率
  public long durationMillis = 0;//时长
  public MediaExtractor extractor; // 音频分轨器
  public MediaCodec decoder; // 解码器
  public AudioTrack audioTrack; // 音频播放器
  public boolean inputEnded = false; // 标记输入是否结束
  public boolean outputEnded = false; // 标记输出是否结束
  /**
   * A time in milliseconds requested from outside; -1 means none is pending, and the play loop
   * consumes and resets it.
   */
  public long seekTarget = -1;
  public FrameClock clock = null;
  public volatile boolean stopRequested = false;

  /**
   * While the play state is not 1, each pass sleeps 10 ms. Otherwise it feeds one input buffer and
   * drains at most one output buffer.
   */
  public Thread playThread =  new Thread() {
    @Override
    public void run() {
      try {
        if (renderer.playerManager == null) {
          return;
        }
        while (true) {
          if (stopRequested || Thread.interrupted())
            break;
          if (renderer.playerManager.getPlayState() != 1) {
            sleep(10);
          } else {
            if (!inputEnded) {
              feedInput();
            }
            if (!outputEnded) {
              long currentGlobalMts = renderer.playerManager.getGlobalTimeMillis();
              // Drains only once global time passes the clock position: with begin 1000, duration
              // 5000, loopIndex 1 and currentMillis 200, it waits until 6200 ms.
              if(currentGlobalMts > clock.beginMillis + clock.loopIndex * clock.durationMillis + clock.currentMillis) {
                drainOutput(); // 输出解码后的数据
              } else {
                sleep(10);
              }
            }
            else {//本段音乐播完，并且还在列队中时，重新seek
              // After the last cycle the thread idles; otherwise it advances the loop and rewinds
              // the decoder to 0.
              if(clock.loopIndex == (clock.loopCount - 1))
                sleep(10);
              else {
                clock.loopIndex = clock.loopIndex + 1;
                clock.currentMillis = 0;
                seek(0);
              }
            }
          }
          //在setseek之后，需要重置解码器
          if(seekTarget!=-1) {
            // clock.seek runs first so that the decoder seek uses the clock's updated
            // currentMillis.
            clock.seek(seekTarget);
            seek(clock.currentMillis);
            seekTarget = -1;
          }
        }
      } catch (InterruptedException e) {
      } catch (Exception e) {e.printStackTrace();}
    }
  };

  private void feedInput() {
    // Waits up to 1000 µs for a free buffer. A negative read size means the extractor has run out,
    // so an end-of-stream buffer is queued.
    int inputBufferId = decoder.dequeueInputBuffer(1000);
    if (inputBufferId >= 0) {
      ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferId);
      inputBuffer.clear();
      int sampleSize = extractor.readSampleData(inputBuffer, 0);
      if (sampleSize >= 0) {
        decoder.queueInputBuffer(inputBufferId, 0, sampleSize, extractor.getSampleTime(), extractor.getSampleFlags());
        extractor.advance(); // 移动到下一个样本
      } else {
        decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        inputEnded = true;
      }
    }
  }

  private void drainOutput() {
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    int outputBufferId = decoder.dequeueOutputBuffer(bufferInfo, 1000);

    if (outputBufferId >= 0) {
      if (bufferInfo.size > 0) {
        // Microseconds become milliseconds here, and this is the value the play loop compares with
        // global time.
        clock.currentMillis = bufferInfo.presentationTimeUs / 1000;

        ByteBuffer outputBuffer = decoder.getOutputBuffer(outputBufferId);
        byte[] chunk = new byte[bufferInfo.size];
        outputBuffer.get(chunk);
        outputBuffer.clear();

        // 将PCM音频数据写入AudioTrack进行播放
        audioTrack.write(chunk, 0, bufferInfo.size);
      }
      // Each returned buffer is released, even an empty one, and its end-of-stream flag is
      // checked.
      decoder.releaseOutputBuffer(outputBufferId, false);
      if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
        outputEnded = true;
      }
    }
  }

  /**
   * Flushing drops queued buffers, and both end flags are cleared so the loop runs again. The
   * extractor takes microseconds and lands on a sync sample.
   */
  private void seek(long seekTime) {
    // 清空缓冲区
    decoder.flush();
    inputEnded = false;
    outputEnded = false;

    // 跳转到指定位置
    extractor.seekTo(seekTime*1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
  }

  public void prepare(SGRenderer renderer) throws SGException {
    this.renderer = renderer;
    try {
      // 创建音频分轨器
      extractor = new MediaExtractor();
      extractor.setDataSource(renderer.getGlobalUnsafe().baseDir + audioFileName);
      // 找到音频轨道索引
      int audioTrackIndex = -1;
      // Only the first track with an audio/ MIME type is used. One channel maps to mono and any
      // other count to stereo, with 16-bit PCM at the minimum buffer size.
      for (int i = 0; i < extractor.getTrackCount(); i++) {
        MediaFormat format = extractor.getTrackFormat(i);
        String mime = format.getString(MediaFormat.KEY_MIME);

        if (mime.startsWith("audio/")) {//包含mp3
          audioTrackIndex = i;
          extractor.selectTrack(audioTrackIndex); //选择音频轨道
          sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
          int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
          int channelMask = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
          durationMillis = format.getLong(MediaFormat.KEY_DURATION) /1000; //us -> ms
          // 创建音频解码器
          decoder = MediaCodec.createDecoderByType(mime);
          decoder.configure(format, null, null, 0);
          decoder.start();

          // 创建音频播放器
          int bufferSize = AudioTrack.getMinBufferSize(
                  sampleRate,
                  channelMask,
                  AudioFormat.ENCODING_PCM_16BIT
          );
          audioTrack = new AudioTrack(
                  AudioManager.STREAM_MUSIC,
                  sampleRate,
                  channelMask,
                  AudioFormat.ENCODING_PCM_16BIT,
                  bufferSize,
                  AudioTrack.MODE_STREAM
          );
          audioTrack.play();
          break;
        }
      }
    }
    catch (Exception e) {
      throw new SGException("SGAudioPlayer:initDecoder() exception!" + e.toString());
    }
    // The thread starts last, after the codec, track and clock exist; Thread.start throws if
    // prepare runs twice.
    clock = new FrameClock(beginTime, durationMillis, numberCycles);
    inputEnded = false; // 标记输入是否结束
    outputEnded = false; // 标记输出是否结束
    seekTarget = -1;
    playThread.start();
  }

  public void release() {
    // Keeps setting the stop flag until the play thread exits, so resources are freed only after
    // the thread stops using them.
    while (playThread != null && playThread.isAlive() == true) {
      stopRequested = true;
    }
    if (decoder != null) {
      decoder.stop();
      decoder.release();
      decoder = null;
    }
    if (extractor != null) {
      extractor.release();
      extractor = null;
    }
    if (audioTrack != null) {
      audioTrack.stop();
      audioTrack.release();
      audioTrack = null;
    }
  }
}
