/*
 * Extracts ID3 tags from transport-stream payloads and writes each whole tag as one sample on an
 * "application/id3" track created in d. e starts a tag only when flag bit 4 is set and resets the
 * counters. a copies the first 10 bytes into tagBuffer, checks the "ID3" signature, reads the
 * size, and forwards payload bytes to the output. c emits the sample once bytesRead reaches
 * tagSize, and b clears the tag state and timestamp.
 */
package app.core;

public final class Id3Reader implements ElementaryStreamReader {

  public final ParsableByteArray tagBuffer = new ParsableByteArray(10);

  public TrackOutput output;
  public boolean inTag;
  /**
   * Sentinel for "no timestamp known"; while it holds, c finishes the tag without writing sample
   * metadata.
   */
  public long firstSampleTimeUs = -9223372036854775807L;

  public int tagSize;

  public int bytesRead;

  @Override
  public void a(ParsableByteArray data) {
    Assertions.h(output);

    if (!inTag) {
      return;
    }
    int availableBytes = data.a();
    // The header can arrive split over several calls; bytesRead records how much of it has been
    // copied so far.
    if (bytesRead < 10) {
      // We're still reading the tag header.
      int headerBytesAvailable = Math.min(availableBytes, 10 - bytesRead);
      // The copy leaves data's read position alone, so the same header bytes are also written to
      // the output below.
      System.arraycopy(
          data.e(), data.f(), tagBuffer.e(), bytesRead, headerBytesAvailable);
      if (bytesRead + headerBytesAvailable == 10) {
        // We've finished reading the tag header. Parse it to determine the size of the tag payload.
        tagBuffer.U(0);
        // The header has to start with "ID3".
        if ('I' != tagBuffer.H() || 'D' != tagBuffer.H() || '3' != tagBuffer.H()) {
          Log.i("Id3Reader", "Discarding invalid ID3 tag");
          inTag = false;
          return;
        }
        tagBuffer.V(3); // version (2), flags (1)
        // The header bytes go to the output along with the payload, so 10 is added to the payload
        // size read after the skipped version and flags.
        tagSize = tagBuffer.G() + 10;
      }
    }

    // Write data to the output.
    int bytesToWrite = Math.min(availableBytes, tagSize - bytesRead);
    output.d(data, bytesToWrite);
    bytesRead += bytesToWrite;
  }

  @Override
  public void b() {
    inTag = false;
    firstSampleTimeUs = -9223372036854775807L;
  }

  @Override
  public void c() {
    Assertions.h(output);
    // A zero tagSize means the header never completed, so nothing is emitted for that tag.
    if (inTag && tagSize != 0 && bytesRead == tagSize) {
      if (firstSampleTimeUs != -9223372036854775807L) {
        output.b(firstSampleTimeUs, 1, tagSize, 0, null);
      }
      inTag = false;
    }
  }

  @Override
  public void d(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.a();
    output = extractorOutput.d(idGenerator.c(), 5);
    output.a(new Format.Builder()
            .U(idGenerator.b())
            .g0("application/id3")
            .G());
  }

  @Override
  public void e(long pesTimeUs, int flags) {
    // Packets without flag bit 4 leave the current tag state untouched.
    if ((flags & 4) == 0) {
      return;
    }

    inTag = true;
    if (pesTimeUs != -9223372036854775807L) {
      firstSampleTimeUs = pesTimeUs;
    }
    tagSize = 0;
    bytesRead = 0;
  }
}
