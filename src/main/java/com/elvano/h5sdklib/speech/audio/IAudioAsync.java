/*
 * Records microphone audio in the background into the file prepared by SAudioHandler, sharing that
 * handler's recorder, buffer size, file and start and stop times. Reading loops until stop is
 * called or more than CACHE_MAX milliseconds have passed, while a helper thread reports volume
 * levels through onProgressUpdate. On the main thread onPostExecute restores the sound and
 * releases the recorder. It then drops recordings shorter than CACHE_MIN, converts the PCM file to
 * wav and reports the rounded duration.
 */
package com.elvano.h5sdklib.speech.audio;

import android.media.AudioRecord;
import android.os.AsyncTask;

import com.elvano.h5sdklib.speech.SpeechSdk;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.util.PcmToWavUtil;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 声音录制的异步任务类
 * 
 * 
 */
class IAudioAsync extends AsyncTask<Integer, Double, String> {

    private SAudioCallBack callback = null;
    /**
     * Volatile because stop sets it from other threads while the read loop and the volume thread
     * poll it.
     */
    volatile boolean isRecord = true;
    private boolean isAuto = false; // 是否是自动停止
    /**
     * buffer and len are also read by the volume thread, which sees whatever the latest read left
     * there.
     */
    byte[] buffer;
    int len = 0;
    final SAudioHandler handler;

    public IAudioAsync(SAudioHandler handler, SAudioCallBack callBack) {
        this.handler = handler;
        this.callback = callBack;
        buffer = new byte[this.handler.bufferSize];
    }

    private void checkTime() {
        // Runs after each read, so recording ends on the first read finishing more than 60,000 ms
        // after startTime; isAuto later selects completion code 2.
        if (System.currentTimeMillis() - handler.startTime > SAudioHandler.CACHE_MAX) {
            isAuto = true;
            stop();
        }
    }

    /**
     * 声音大小
     */
    private void loadVolume() {
        if (SpeechSdk.volumeable) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread ends once isRecord turns false, after at most one more sleep and
                    // report.
                    while (isRecord) {
                        try {
                            Thread.sleep(SpeechSdk.volumeTime);// 每隔volumeTime毫秒，返回声音大小的回调
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Sums the squares of each signed byte over the whole buffer and divides
                        // by the last read length; two bytes of value 10 with len 2 give 200 / 2 =
                        // 100, and 10 × log10(100) = 20.
                        long v = 0;
                        for (int i = 0; i < buffer.length; i++) {
                            v += (buffer[i] * buffer[i]);
                        }
                        double db = 10 * Math.log10(v / (double) (len));
                        publishProgress(db);
                    }
                }
            }).start();
        }
    }

    /**
     * 往文件中写数据
     */
    @SuppressWarnings("resource")
    private String writeDataToFile(int bufferSize) {
        H5SDKLog.d("SAudioHandler:writeDataToFile");
        // 一个文件输出流，可以向文件中写入字节数据
        FileOutputStream fos = null;
        try {
            // 根据录音文件保存地址新建一个FileOutputStream对象
            fos = new FileOutputStream(handler.file);
            H5SDKLog.d("SAudioHandler:writeDataToFile|开始读取数据");
            loadVolume();
            while (isRecord && handler.audioRecord != null) {
                // bufferSize comes from params[0], the minimum buffer size SAudioHandler computed
                // and sized the buffer with, so a read never exceeds the buffer.
                len = handler.audioRecord.read(buffer, 0, bufferSize);

                checkTime();
                // Error codes and empty reads skip the write; otherwise only the len bytes read
                // are written.
                if (AudioRecord.ERROR_INVALID_OPERATION != len && len > 0)
                    // 将读到的音频数据写入到fos文件输出流
                    fos.write(buffer, 0, len);
            }
            H5SDKLog.d("SAudioHandler:writeDataToFile|读取数据完毕");
            // The finally block flushes and closes the stream before this path is returned; an
            // IOException leads to null instead.
            return handler.file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // 将缓存中的数据一次性输出
                    fos.flush();
                    // 关闭fos输出流
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 主要代码在此异步执行执行
    @Override
    protected String doInBackground(Integer... params) {
        if (handler.context != null)
            SPlayManager.getInstance().lowVoice(handler.context);
        String filePath = writeDataToFile(params[0]);

        return filePath;
    }

    /**
     * 音频转换。
     */
    @Override
    protected void onPostExecute(final String filePath) {
        super.onPostExecute(filePath);
        if (handler.context != null)
            SPlayManager.getInstance().lagerVoice(handler.context);
        // Releasing here clears the handler's recorder, which is what lets SpeechControl accept
        // the next startRecord.
        handler.releaseAudioRecord();
        if (filePath == null) {
            callback.onCompleted(-1050, "the SDK internal error", 0, filePath);
            return;
        }
        // 根据开始录音和结束录音的时间，并将1秒以内的语音消息提示“说话的时间太短”并删除
        int time = (int) (handler.stopTime - handler.startTime);// 两者相减就是录音时长
        H5SDKLog.d("SAudioHandler:onPostExecute|时长为："+time);
        if (time < SAudioHandler.CACHE_MIN) {
            H5SDKLog.d("SAudioHandler:onPostExecute|录音时间" + (handler.stopTime - handler.startTime) + "ms不超过1秒，不要。" + filePath);
            if (new File(filePath).exists()) {
                new File(filePath).delete();
            }
            callback.onCompleted(-1021, "the recording time is too short", 0, null);
            return;
        }
        // Rounds up to whole seconds: 2300 ms gives 3 and 4000 ms gives 4. An automatic stop can
        // land just past 60,000 ms, and 60,010 ms gives 61, which the cap brings back to 60.
        int duration = time % 1000 != 0 ? time / 1000 + 1 : time / 1000;
        if (duration > 60)
            duration = 60;

        // 将文件转换成wav
        String newFile = filePath.replace(".pcm", ".wav").replace("/pcm/", "/wav/");
        H5SDKLog.d("SAudioHandler:onPostExecute|开始格式转换输出路径为："+ newFile);
        new PcmToWavUtil().pcmToWav(filePath, newFile);
        H5SDKLog.d("SAudioHandler:onPostExecute|格式转换结束");
        // Code 2 marks a stop by the time limit, 3 a stop requested by the caller.
        if (isAuto)
            callback.onCompleted(2, "", duration, newFile);
        else
            callback.onCompleted(3, "", duration, newFile);

    }

    /**
     * 回调音量大小
     */
    @Override
    protected void onProgressUpdate(Double... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread and passes on the level computed by the volume thread.
        callback.onLoading(values[0]);
    }

    /**
     * 停止录音
     */
    public void stop() {
        // stopTime is taken before isRecord is cleared, so the measured length ends at the
        // request, before the loop's last read finishes.
        handler.stopTime = System.currentTimeMillis();
        isRecord = false;
    }
}
