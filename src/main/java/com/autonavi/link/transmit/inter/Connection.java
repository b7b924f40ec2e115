package com.autonavi.link.transmit.inter;

/**
 * Offset and length arguments follow the InputStream and OutputStream read and write conventions.
 */
public interface Connection
{
    /**
     * 从网络中读取数据
     *
     * @param b 存储读取数据的缓冲区
     * @param off 读取数据后存入缓冲区开始存储的位置
     * @param len 读取数据的最大长度
     * @return 实际读取的数据的长度
     */
    public int read(byte[] b, int off, int len);

    /**
     * 将数据写入到网络中。
     *
     * @param b 存储待写入的数据的缓冲区
     * @param off 要写入的数据在缓冲区的存储位置
     * @param len 要写入数据的长度
     * @return 实际写入的数据的长度
     */
    public int write(byte[] b, int off, int len);

    /**
     * 返回Connection的状态，可否正常读取和写入数据
     *
     * @return Connection是否可用
     */
    public boolean isConnected();
}
