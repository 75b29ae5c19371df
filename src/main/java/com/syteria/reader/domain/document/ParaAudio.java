package com.syteria.reader.domain.document;

import com.syteria.kernel.QzAudioParaInfo;

import java.util.List;

/**
 * Audio for a page: one background track plus tracks bound to paragraphs.
 */
public class ParaAudio
{
    public QzAudioParaInfo bgAudio;
    public List<QzAudioParaInfo> paraAudio; /* audio bind to specified paragraphs */
}
